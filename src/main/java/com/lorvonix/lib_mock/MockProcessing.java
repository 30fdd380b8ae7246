package com.lorvonix.lib_mock;

/**
 * Marks a method that handles data which may come from a mocked reply. Nothing reads it at run
 * time.
 */
public @interface MockProcessing {
}
