/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex, or
 * null if the algorithm is unknown. The input is encoded with the platform default charset. The
 * hex is built twice by two equivalent loops, and both are printed to standard output; the second
 * is returned.
 */
package app.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

	/**
	 * 对字符串使用digest算法进行哈希（摘要）运算
	 * @param digestType = MD5 | SHA-1 | SHA-256 |SHA-512等
	 * @param input
	 */
	public static String computeDigest(String digestType, String input) {
		String result = null;
		MessageDigest d = null;
		try {
			d = MessageDigest.getInstance(digestType);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		d.update(input.getBytes());
		byte[] digestBytes = d.digest();

		// Convert each byte to a hexadecimal digit.
		StringBuffer digestHexBuffer = new StringBuffer();
		for (int i = 0; i < digestBytes.length; ++i) {
			// 加0x100后取后两位,得到补零的两位十六进制
			String hex = Integer.toString((digestBytes[i] & 0xFF) + 0x100, 16).substring(1);
			digestHexBuffer.append(hex);
		}
		System.out.println("Hex format : " + digestHexBuffer.toString());

		//第二种方式
		StringBuffer hexString = new StringBuffer();
		for (int i=0; i < digestBytes.length; i++) {
			String hex = Integer.toHexString(0xFF & digestBytes[i]);
			// 0x0A gives "a", which is padded to "0a". Each byte yields two characters, so SHA-256
			// gives 64.
			if (hex.length() == 1) {
				hexString.append('0');
			}
			hexString.append(hex);
		}
		System.out.println("Hex format : " + hexString.toString());
		result = hexString.toString();

		return result;
	}
}
