package com.fentadex.logistics.solibs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The three digests a policy can choose: MD5, SHA-1 and SHA-256.
 */
public class DigestUtils {

    public static byte[] digestOne(byte[] data) {
        return digest("MD5", data);
    }

    public static byte[] digestTwo(byte[] data) {
        return digest("SHA-1", data);
    }

    public static byte[] digestThree(byte[] data) {
        return digest("SHA-256", data);
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
