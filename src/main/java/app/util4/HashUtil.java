/*
 * Hashes a string with a named MessageDigest algorithm and returns lowercase hex, two characters
 * per byte, so SHA-256 gives 64; an unknown algorithm returns null.
 */
package app.util4;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    public static String digestHex(String algorithm, String text) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // getBytes uses the platform default charset, so non-ASCII hashes depend on it.
        messageDigest.update(text.getBytes());

        byte[] mdbytes = messageDigest.digest();

        StringBuffer hexString1 = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1: byte 0x0a
            // gives "10a", then "0a". Both encodings print; the second is returned.
            hexString1.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        System.out.println("Hex format : " + hexString1.toString());

        //convert the byte to hex format method 2
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            String sha256Hex = Integer.toHexString(0xff & mdbytes[i]);
            if (sha256Hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(sha256Hex);
        }
        System.out.println("Hex format : " + hexString.toString());
        return hexString.toString();
    }

}
