/*
 * Runtime-retained class annotation, passed to subclasses through @Inherited, carrying an optional
 * name and a description that reflection can read.
 */
package com.lorvonix.lib.web.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsRequestHandler {
    String name() default "";

    String description() default "No Description!";
}
