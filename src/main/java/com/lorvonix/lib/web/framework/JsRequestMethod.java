/*
 * Runtime-retained method annotation with a required interface name and optional description,
 * readable by reflection.
 */
package com.lorvonix.lib.web.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 定义权限接口，标记需要权限接口方法描述注解
 * 声明在JSBridge中权限接口方法上
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsRequestMethod {
    /**
     * Fields in an annotation type are implicitly public static final.
     */
    boolean ENABLED = true;

    /**
     * @return 接口方法名
     */
    String name();

    /**
     * @return 接口方法描述
     */
    String description() default "No description!";

}
