/*
 * Method annotation kept at runtime so reflection can read it; its thread() value is one of the
 * SubscribeThread names and defaults to MAIN.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {
    /**
     * 订阅方法执行的线程
     */
    @SubscribeThread.Subscription
    String thread() default SubscribeThread.MAIN;
}
