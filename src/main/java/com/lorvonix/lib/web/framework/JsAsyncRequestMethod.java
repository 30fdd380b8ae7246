package com.lorvonix.lib.web.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * Js异步请求结果方法描述注解声明
 * 声明在native中接收web请求的入口方法上，回调方法是由JS传递，不用注解声明
 * </pre>
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsAsyncRequestMethod {
    /**
     * @return 回调方法名，例如：function($callbackName$){ boolean ret = "yes or no";}
     */
    String name();

    /**
     * @return 回调方法描述
     */
    String description() default "No description!";
}
