/*
 * Static helpers over the Java crypto API: a 2048-bit RSA key pair, AES, DES and DESede in ECB
 * mode with PKCS5 padding, one DESede PKCS7 variant, and HMAC-SHA1. Each call builds its own
 * Cipher or Mac, so calls share no state. Errors reach the caller as checked exceptions. Buddha
 * uses the DES, DESede and AES pairs with keys trimmed to 8, 24 and 16 bytes.
 */
package com.fentadex.logistics.solibs;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {

	public static final String RSA_ALGORITHM = "RSA";
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

	private static final String PUBLIC_KEY_NAME = "RSAPublicKey";
	private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

	/**
	 * Returns a two-entry map; callers read the keys under the strings "RSAPublicKey" and
	 * "RSAPrivateKey", since the name constants are private.
	 */
	public static Map generateRsaKeyPair() throws Exception {
		KeyPairGenerator keyPairGenerator = KeyPairGenerator
				.getInstance(RSA_ALGORITHM);
		keyPairGenerator.initialize(2048);
		KeyPair keyPair = keyPairGenerator.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		Map keyPairMap = new HashMap(2);
		keyPairMap.put(PUBLIC_KEY_NAME, publicKey);
		keyPairMap.put(PRIVATE_KEY_NAME, privateKey);
		return keyPairMap;
	}

	public static byte[] encryptAes(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		// The AES key must be 16, 24 or 32 bytes or init throws InvalidKeyException. With 16-byte
		// blocks, PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes become 32.
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		
		return cipher.doFinal(data);
	}

	public static byte[] encryptDes(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		// DES takes an 8-byte key and uses 8-byte blocks, so 8 input bytes become 16 because a
		// full padding block is added.
		SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(data);
	}

	public static byte[] encryptDesede(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		// DESede also uses 8-byte blocks, so output lengths match DES for the same input.
		SecretKeySpec skeySpec = new SecretKeySpec(key, "DESede");
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(data);
	}

	public static byte[] encryptDesedePkcs7(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		SecretKeySpec skeySpec = new SecretKeySpec(key, "DESede");
		// For 8-byte DESede blocks, PKCS7 padding produces the same bytes as PKCS5, so only the
		// padding name differs from encryptDesede.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(data);
	}

	public static byte[] hmacSha1(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, InvalidKeyException
	{
		// Output is always 20 bytes, the SHA-1 length, whatever the size of data.
		SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);

		return mac.doFinal(data);
	}

	public static byte[] decryptAes(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		// Input must be a whole number of 16-byte blocks or doFinal throws
		// IllegalBlockSizeException; a wrong key shows up as BadPaddingException when the padding
		// check fails.
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(data);
	}

	public static byte[] decryptDes(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
		// Input must be a whole number of 8-byte blocks, as produced by encryptDes.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(data);
	}

	public static byte[] decryptDesede(byte[] data, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		SecretKeySpec skeySpec = new SecretKeySpec(key, "DESede");
		// Key and mode must match encryptDesede; a PKCS7 ciphertext from encryptDesedePkcs7
		// decrypts the same way, since the padding bytes are identical.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(data);
	}
}
