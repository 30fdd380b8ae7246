package com.lorvonix.lib_mock;

/**
 * Sample value of an int field for mocked replies. Only marks the field; nothing reads it at run
 * time.
 */
public @interface MockInt {
    int a() default 0;

    int value() default 0;
}
