package com.lorvonix.lib.util;

public class StringUtils {

    /**
     * null 变为空串，其余去掉首尾空白。
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
