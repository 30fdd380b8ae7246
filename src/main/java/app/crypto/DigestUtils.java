/*
 * Static helpers for Base64 text (Android's codec with NO_WRAP, so no line breaks), MD5 and SHA
 * digests through MessageDigest, and HMAC-MD5 key generation returned as Base64, plus string
 * reversal and rotation.
 */
package app.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * base64编码/解码算法算法 工具类
 */
public abstract class DigestUtils {

    public static final String SHA_ALGORITHM = "SHA";
    public static final String MD5_ALGORITHM = "MD5";
    public static final String HMAC_MD5_ALGORITHM = "HmacMD5";

    /**
     * BASE64解密
     *
     * @param key
     * @return
     * @throws Exception
     */
    public static byte[] base64Decode(String key) throws Exception {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    /**
     * BASE64加密
     *
     * @param key
     * @return
     * @throws Exception
     */
    public static String base64Encode(byte[] key) throws Exception {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }


    public static byte[] md5(byte[] data) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance(MD5_ALGORITHM);
        md5.update(data);
        return md5.digest();
    }


    public static byte[] sha1(byte[] data) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance(SHA_ALGORITHM);
        md5.update(data);
        return md5.digest();
    }


    public static String generateKey2() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(HMAC_MD5_ALGORITHM);
        SecretKey secretKey = generator.generateKey();
        return base64Encode(secretKey.getEncoded());
    }


    /**
     * Fills the array from both ends at once, so middle slots are written twice with the same
     * char; an empty string gives n = -1 and returns empty.
     */
    static String reverse(final String s) {
        final int n = s.length() - 1;
        final char[] c = new char[s.length()];
        for (int i = 0; i <= n; ++i) {
            c[i] = s.charAt(n - i);
            c[n - i] = s.charAt(i);
        }
        return String.valueOf(c);
    }


    /**
     * Positive n rotates left: reversing each piece and then the whole yields substring(n) +
     * substring(0, n), e.g. "abcde", 2 gives "cdeab"; negative n becomes a left rotation by length
     * minus n, so -2 gives "deabc"; an empty string with nonzero n throws ArithmeticException.
     */
    static String rotate(String s, int n) {
        if (n == 0) return s;
        if (n > 0) {
            n %= s.length();
            s = reverse(
                    reverse(s.substring(0, n)) + reverse(s.substring(n)));
        } else {
            n = (-n) % s.length();
            s = rotate(s, s.length() - n);
        }
        return s;
    }
}
