package com.lorvonix.lib_mock;

/**
 * Sample value of a String field for mocked replies. Only marks the field; nothing reads it at run
 * time.
 */
public @interface MockString {
    String a() default "";
}
