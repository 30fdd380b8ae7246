/*
 * Static helpers for RSA signing, verification, encryption and key-pair generation, for AES, DES
 * and DESede ciphers in ECB mode with PKCS5 padding, and for HmacSHA1. RSA keys are passed as
 * strings that the inherited base64Decode turns into PKCS#8 bytes (private) or X.509 bytes
 * (public). generateRsaKeyPair and the two string getters produce strings in those same formats,
 * so their output can be fed straight back into these methods. Each call builds its own
 * KeyFactory, Signature, Cipher or Mac, so calls share no state. Symmetric output rounds up to the
 * next whole block: a 20-byte input gives 32 bytes under AES and 24 bytes under DES or DESede.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */

public abstract class CryptoUtils extends DigestUtils {
    /** RSA算法名称 */
    public static final String RSA_ALGORITHM = "RSA";
    /** RSA签名对应散列算法 */
    public static final String MD5_RSA_ALGORITHM = "MD5withRSA";
    /** RSA公钥 */
    private static final String PUBLIC_KEY_LABEL = "RSAPublicKey";
    /** RSA私钥  */
    private static final String PRIVATE_KEY_LABEL = "RSAPrivateKey";


    /**
     * 使用私钥产生签名
     *
     * @param data
     *            待签名的数据
     * @param privateKeyString
     *            私钥
     * @return 签名字符串
     */
    public static String sign(byte[] data, String privateKeyString) throws Exception {
        // The string must decode to PKCS#8 private-key bytes; any other format makes
        // generatePrivate throw InvalidKeySpecException.
        byte[] privateKeyBytes = base64Decode(privateKeyString);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        PrivateKey privateKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePrivate(pkcs8KeySpec);
        // The data is hashed with MD5 and then signed with RSA, so verify must use the same
        // algorithm name to accept the result.
        Signature signature = Signature.getInstance(MD5_RSA_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(data);
        // The raw signature is as long as the key's modulus; for a 2048-bit key from
        // generateRsaKeyPair that is 256 bytes before encoding.
        byte[] signatureBytes = signature.sign();
        return base64Encode(signatureBytes);
    }

    /**
     * 使用公钥验证签名
     *
     * @param data
     *            待签名的数据
     * @param publicKeyString
     *            公钥
     * @param signatureString
     *            签名
     * @return 签名是否有效
     */
    public static boolean verify(byte[] data, String publicKeyString, String signatureString) throws Exception {
        // The string must decode to X.509 SubjectPublicKeyInfo bytes, which is what
        // getPublicKeyString produces.
        byte[] publicKeyBytes = base64Decode(publicKeyString);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        PublicKey publicKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePublic(x509KeySpec);
        Signature signature = Signature.getInstance(MD5_RSA_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(data);
        // Decoded with the same base64 helper that sign encodes with. A signature that does not
        // match gives false, but signature bytes that are badly formed can make verify throw
        // SignatureException.
        byte[] signatureBytes = base64Decode(signatureString);
        return signature.verify(signatureBytes);
    }

    /**
     * 私钥解密
     *
     * @param data
     *            加密的数据
     * @param privateKey
     *            私钥
     * @return 解密后的数据
     */
    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        // The key string is decoded on every call; nothing is cached between calls.
        byte[] privateKeyBytes = base64Decode(privateKey);
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        // The whole input goes through one doFinal with no chunking, so the ciphertext must be a
        // single RSA block, 256 bytes for a 2048-bit key.
        return cipher.doFinal(data);
    }

    /**
     * 公钥解密
     *
     * @param data
     *            加密的数据
     * @param publicKey
     *            公钥
     * @return 解密后的数据
     */
    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        // Reverses encryptByPrivateKey: the public half of the pair undoes what the private half
        // produced.
        byte[] publicKeyBytes = base64Decode(publicKey);
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        // As in decryptByPrivateKey, the input must be one RSA block or doFinal throws.
        return cipher.doFinal(data);
    }

    /**
     * 公钥加密
     *
     * @param data
     *            加密的数据
     * @param publicKey
     *            公钥
     * @return 加密后的数据
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        // Parses the key the same way as verify and decryptByPublicKey.
        byte[] publicKeyBytes = base64Decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        // The plaintext must fit in one RSA block. The exact limit depends on the key size and the
        // provider's default padding, and longer input throws in doFinal.
        return cipher.doFinal(data);
    }


    /**
     * 私钥加密
     *
     * @param data
     *            待加密的数据
     * @param privateKey
     *            私钥
     * @return 加密后的数据
     * @throws Exception
     */
    public static byte[] encryptByPrivateKey(byte[] data, String privateKey)
            throws Exception {
        byte[] privateKeyBytes = base64Decode(privateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        // Same name as RSA_ALGORITHM, so this key parses the same way as in the other private-key
        // methods.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key privateK = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // Output is decrypted by decryptByPublicKey with the matching public key.
        cipher.init(Cipher.ENCRYPT_MODE, privateK);
        return cipher.doFinal(data);
    }


    /**
     * 获取私钥字符串
     *
     * @param keyMap
     *            密钥对
     * @return 字符串格式私钥
     */
    public static String getPrivateKeyString(Map keyMap) throws Exception {
        // keyMap should come from generateRsaKeyPair. If the entry is missing, key is null and
        // getEncoded throws NullPointerException.
        Key key = (Key) keyMap.get(PRIVATE_KEY_LABEL);
        // getEncoded on an RSA private key yields PKCS#8 bytes, the format that sign and
        // decryptByPrivateKey parse.
        return base64Encode(key.getEncoded());
    }

    /**
     * 获取公钥字符串
     *
     * @param keyMap
     *            密钥对
     * @return 字符串格式公钥
     */
    public static String getPublicKeyString(Map keyMap) throws Exception {
        Key key = (Key) keyMap.get(PUBLIC_KEY_LABEL);
        // getEncoded on an RSA public key yields X.509 bytes, the format that verify and the
        // public-key cipher methods parse.
        return base64Encode(key.getEncoded());
    }

    /**
     * 初始化密钥
     *
     * @return Map 密钥Map
     * */
    public static Map generateRsaKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(RSA_ALGORITHM);
        // A 2048-bit modulus gives 256-byte signatures and 256-byte RSA cipher blocks.
        keyPairGen.initialize(2048);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // A raw map keyed by the two private labels, so only getPrivateKeyString and
        // getPublicKeyString read the keys back by name; other callers must cast the values.
        Map keyMap = new HashMap(2);
        keyMap.put(PUBLIC_KEY_LABEL, publicKey);
        keyMap.put(PRIVATE_KEY_LABEL, privateKey);
        return keyMap;
    }

    /**
     * AES加密
     *
     * @param src 原字符串
     * @param key 加密密钥
     * @return 加密字符串
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] encryptAes(byte[] src, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        //获取加密秘钥
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        //创建密码器
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        //初始化加密
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        //加密
        return cipher.doFinal(src);
    }

    /**
     * DES加密
     *
     * @param src 原字符串
     * @param key 加密密钥
     * @return 加密字符串
     */
    public static byte[] encryptDes(byte[] src, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        //获取加密秘钥
        SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
        //创建密码器
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        //初始化加密
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        //加密
        return cipher.doFinal(src);
    }

    /**
     * 3DES加密
     *
     * @param src  原字符串
     * @param key 加密密钥
     * @return 加密字符串
     */
    public static byte[] encryptDesede(byte[] src, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        //获取加密秘钥
        SecretKeySpec skeySpec = new SecretKeySpec(key, "DESede");
        //创建密码器
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        //初始化加密
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        //加密
        return cipher.doFinal(src);
    }

    /**
     * HmacSHA1消息认证码
     * @param src 原数据
     * @param key 密钥
     * @return 消息认证码
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static byte[] hmacSha1(byte[] src, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // HMAC accepts a key of any non-empty length; SecretKeySpec rejects a null or empty key
        // with IllegalArgumentException.
        SecretKeySpec skeySpec = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(skeySpec);
        // doFinal also resets the Mac. The result is always 20 bytes, whatever the input length;
        // for example, a 1-byte or a 1 MB input both give 20 bytes.
        byte[] rawHmac = mac.doFinal(src);
        return rawHmac;
    }

    /**
     * AES解密
     *
     * @param encrypted 加密字符串
     * @param key 解密密钥
     * @return 原字符串
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] decryptAes(byte[] encrypted, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        //获取解密秘钥
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        //创建密码器
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        //初始化解密
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        //解密
        return cipher.doFinal(encrypted);
    }

    /**
     * DES解密
     *
     * @param encrypted 加密字符串
     * @param key 解密密钥
     * @return 原字符串
     */
    public static byte[] decryptDes(byte[] encrypted, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        //获取解密秘钥
        SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
        //创建密码器
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        //初始化解密
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        //解密
        return cipher.doFinal(encrypted);
    }

    /**
     * 3DES解密
     *
     * @param encrypted 解密字符串
     * @param key 解密密钥
     * @return 原字符串
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] decryptDesede(byte[] encrypted, byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        //获取解密秘钥
        SecretKeySpec skeySpec = new SecretKeySpec(key, "DESede");
        //创建密码器
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        //初始化解密
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        //解密
        return cipher.doFinal(encrypted);
    }

}
