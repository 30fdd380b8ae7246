package com.lorvonix.lib.commonbusiness.ymmbase.util;

public class NameUtil {

    /**
     * null 变为空串，其余去掉首尾空白。
     */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }
}
