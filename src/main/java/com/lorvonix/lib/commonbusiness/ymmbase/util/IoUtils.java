package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            DebugUtil.logError("IoUtils", "close failed", e);
        }
    }
}
