package com.fentadex.logistics.util;

/**
 * Null-safe comparison of objects.
 */
public class ObjectUtil {

    /**
     * True when both are null or a equals b.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
