package com.fentadex.logistics.solibs;

import android.util.Base64;

public class Base64Utils {

    /**
     * Standard Base64 without line breaks.
     */
    public static String encode(byte[] data) throws Exception {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
