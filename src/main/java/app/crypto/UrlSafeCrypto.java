package app.crypto;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 加解密工具类(加密结果经过base64编码和URL编码以在url中保持安全)
 */

public class UrlSafeCrypto {
    /**
     * AES加密并base64编码和URL编码
     * @param src 原字符串
     * @param key 加密密钥
     * @return 加密字符串
     * @throws Exception
     */
    public static String encryptAesEncoded(String src, String key) throws Exception {
        byte[] output = CryptoUtils.encryptAes(src.getBytes("UTF-8"), key.getBytes("UTF-8"));
        return URLEncoder.encode(new String(Base64Coder.base64Encode(output)), "UTF-8");
    }

    /**
     * DES加密并base64编码和URL编码
     * @param src 原字符串
     * @param key 加密密钥
     * @return 加密字符串
     * @throws Exception
     */
    public static String encryptDesEncoded(String src, String key) throws Exception {
        byte[] output = CryptoUtils.encryptDes(src.getBytes("UTF-8"), key.getBytes("UTF-8"));
        return URLEncoder.encode(new String(Base64Coder.base64Encode(output)), "UTF-8");
    }

    /**
     * 3DES加密并base64编码和URL编码
     * @param src 原字符串
     * @param key 加密密钥
     * @return 加密字符串
     * @throws Exception
     */
    public static String encryptDesedeEncoded(String src, String key) throws Exception {
        byte[] output = CryptoUtils.encryptDesede(src.getBytes("UTF-8"), key.getBytes("UTF-8"));
        return URLEncoder.encode(new String(Base64Coder.base64Encode(output)), "UTF-8");
    }

    /**
     * AES解密（输入字符串为经过base64编码和URL编码的）
     * @param encrypted 加密字符串
     * @param key 解密密钥
     * @return 原字符串
     * @throws Exception
     */
    public static byte[] decryptAesEncoded(String encrypted, byte[] key) throws Exception {
        byte[] encryptedBytes = Base64Coder.base64Decode(URLDecoder.decode(encrypted, "UTF-8"));
        return CryptoUtils.decryptAes(encryptedBytes, key);
    }

    /**
     * DES解密（输入字符串为经过base64编码和URL编码的）
     * @param encrypted 加密字符串
     * @param key 解密密钥
     * @return 原字符串
     * @throws Exception
     */
    public static byte[] decryptDesEncoded(String encrypted, byte[] key) throws Exception {
        byte[] encryptedBytes = Base64Coder.base64Decode(URLDecoder.decode(encrypted, "UTF-8"));
        return CryptoUtils.decryptDes(encryptedBytes, key);
    }

    /**
     * 3DES解密（输入字符串为经过base64编码和URL编码的）
     * @param encrypted 加密字符串
     * @param key 解密密钥
     * @return 原字符串
     * @throws Exception
     */
    public static byte[] decryptDesedeEncoded(String encrypted, byte[] key) throws Exception {
        byte[] encryptedBytes = Base64Coder.base64Decode(URLDecoder.decode(encrypted, "UTF-8"));
        return CryptoUtils.decryptDesede(encryptedBytes, key);
    }

    /**
     * 私钥加密并base64编码和URL编码
     * @param src 原字符串
     * @param key 加密密钥
     * @return 加密字符串
     * @throws Exception
     */
    public static String encryptByPrivateKeyEncoded(String src, String key) throws Exception {
        byte[] output = CryptoUtils.encryptByPrivateKey(src.getBytes("UTF-8"), key);
        return URLEncoder.encode(new String(Base64Coder.base64Encode(output)), "UTF-8");
    }

    /**
     * 私钥解密（输入字符串为经过base64编码和URL编码的）
     * @param encrypted 加密字符串
     * @param key 解密密钥
     * @return 原字符串
     * @throws Exception
     */
    public static byte[] decryptByPrivateKeyEncoded(String encrypted, String key) throws Exception {
        byte[] encryptedBytes = Base64Coder.base64Decode(URLDecoder.decode(encrypted, "UTF-8"));
        return CryptoUtils.decryptByPrivateKey(encryptedBytes, key);
    }

    /**
     * 公钥加密并base64编码和URL编码
     * @param src 原字符串
     * @param key 加密密钥
     * @return 加密字符串
     * @throws Exception
     */
    public static String encryptByPublicKeyEncoded(String src, String key) throws Exception {
        byte[] output = CryptoUtils.encryptByPublicKey(src.getBytes("UTF-8"), key);
        return URLEncoder.encode(new String(Base64Coder.base64Encode(output)), "UTF-8");
    }

    /**
     * 公钥解密（输入字符串为经过base64编码和URL编码的）
     * @param encrypted 加密字符串
     * @param key 解密密钥
     * @return 原字符串
     * @throws Exception
     */
    public static byte[] decryptByPublicKeyEncoded(String encrypted, String key) throws Exception {
        byte[] encryptedBytes = Base64Coder.base64Decode(URLDecoder.decode(encrypted, "UTF-8"));
        return CryptoUtils.decryptByPublicKey(encryptedBytes, key);
    }

    /**
     * URL编码后做HmacSHA1签名（密钥追加后缀），结果base64编码
     * @param params 格式化好的参数
     * @param PublicKey 密钥
     * @return 签名字符串
     */
    public static String encryptWithPublicKeyAndSuffix(String params, String PublicKey) throws Exception {
        byte[] output = CryptoUtils.hmacSha1(URLEncoder.encode(params, "UTF-8").getBytes("UTF-8"), new String(PublicKey + "&*$%$").getBytes("UTF-8"));
        String result = new String(Base64Coder.base64Encode(output));
        return result;
    }

    /**
     * 拼接后URL编码，再做HmacSHA1签名，结果base64编码
     * @param appKey
     * @param authToken
     * @param params
     * @param secretKey
     * @return 签名字符串
     */
    public static String encryptConcatenated(String appKey, String authToken,
                                        String params, String secretKey) throws Exception {
        byte[] output = CryptoUtils.hmacSha1(URLEncoder.encode(appKey + authToken + params, "UTF-8").getBytes("UTF-8"), secretKey.getBytes("UTF-8"));
        String result = new String(Base64Coder.base64Encode(output));
        return result;
    }

    /**
     * 构建加密字符串A
     * @param secretKey
     * @return 加密字符串
     */
    public static String buildKeyPartA(String secretKey) {
        String partAKey = CryptoUtils.rotate(secretKey.substring(5, 16), 6);
        return partAKey;
    }

    /**
     * 构建加密字符串B，3字节
     * @param secretKey
     * @return 加密字符串
     */
    public static String buildKeyPartB(String secretKey) {
        String partBKey = CryptoUtils.rotate(secretKey.substring(13, 16), -8);
        return partBKey;
    }

    /**
     * 构建加密字符串C
     * @param partAKey
     * @param partBKey
     * @return 加密字符串
     */
    public static String buildKeyFromParts(String partAKey, String partBKey) {
        String keyToBase64 = CryptoUtils.rotate(partAKey.substring(2, 7) + partBKey.substring(9, 23), -9);
        return keyToBase64;
    }

    /**
     * 原数据加常量包装
     * @param baseStr
     * @param A
     * @param B
     * @return 包装字符串
     */
    public static String wrapWithConstants(String baseStr, String A, String B) {
        return A + "*0i2L:&%(*&%" + baseStr + "GH98D))@|IGkjhujghu" + B;

    }

    /**
     * 原数据加常量包装
     * @param baseStr
     * @return 包装字符串
     */
    public static String wrapWithPrefix(String baseStr) {
        return "&*6=0Sbh" + baseStr + "Xg*Yxk_074FYTtgir(%*";
    }

    /**
     * 原数据加常量包装
     * @param baseStr
     * @return 包装字符串
     */
    public static String wrapWithSuffix(String baseStr) {
        return "B*J39Rfh)awo0fvjg&" + baseStr + "(*IGHUG7";
    }

}
