package com.lorvonix.lib.util;

import app.util2.HashUtils;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * The MD5 of the text in hex: one short key for a long text.
     */
    public static String hash(String text) {
        return HashUtils.computeDigest("MD5", text);
    }
}
