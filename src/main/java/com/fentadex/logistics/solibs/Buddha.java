/*
 * Lazily created singleton that encrypts and decrypts bytes under a policy supplied as a byte
 * blob. addPolicy applies the blob to the engine and stores the resulting settings as an
 * EncryptPolicy keyed by its number. It also saves the first 77 bytes of the blob in shared
 * preferences, and ensureInitialized reloads that copy when no policy is active. encrypt and
 * decrypt both derive a key with buildKey from path, userid and a random string, trim it to the
 * cipher's key size, and run DES, DESede or AES through CryptoUtils. The engine's own Base64 table
 * wraps the ciphertext.
 */
package com.fentadex.logistics.solibs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 加密解密入口.
 */
public class Buddha {
    /**
     * Creation is unsynchronized, and the context of the first caller is the one kept; later
     * contexts are ignored.
     */
    private static Buddha instance = null;
    private MonkeyKing engine = null;
    /**
     * Maps the policy number, as a decimal string, to its EncryptPolicy; encrypt, decrypt and
     * buildKey look policies up with the same string form.
     */
    private ConcurrentHashMap policies = new ConcurrentHashMap();
    /**
     * -1 means no policy has been applied yet, which makes ensureInitialized reload from storage;
     * 0 makes encrypt and decrypt pass data through.
     */
    private int policyNumber = -1;
    private Context context;

    private Buddha(Context context) {
        this.context = context;
        this.engine = MonkeyKing.getInstance();
        // The engine is initialised with the key from KeyProvider once, before any policy blob is
        // applied.
        this.engine.init(KeyProvider.getKey(context));
    }

    /**
     * 获取 Buddha 唯一
     *
     * @return Buddha 唯一
     */
    public static Buddha getInstance(Context context) {
        if (instance == null) {
            instance = new Buddha(context);
        }

        return instance;
    }

    /**
     * Null or empty data is ignored. The blob is saved before the engine sees it, so even a blob
     * the engine rejects replaces the stored copy. On success, policyNumber switches to the new
     * policy, which encrypt then uses.
     */
    public void addPolicy(byte[] data) {
        if ((data != null) && (data.length > 0)) {
            saveLatestData(data);

            boolean result = this.engine.resetEncryptPolicy(data);

            if (!result) {
                Log.i("Buddha", "addCharm Fail!'");
            } else {
                EncryptPolicy policy = new EncryptPolicy();

                // Every setting is read from the engine right after resetEncryptPolicy, so the
                // snapshot reflects the blob just applied.
                policy.setPolicyNumber(this.engine.getPolicyNumber());
                policyNumber = policy.getPolicyNumber();
                policy.setBase64Table(this.engine.getBase64Table());
                policy.setStaticFactorArray(this.engine.getStaticFactorArray());
                policy.setDigestMethod(this.engine.getDigestMethod());
                policy.setKeyCombineMethod(this.engine.getKeyCombineMethod());
                policy.setEncryptMethod(this.engine.getEncryptMethod());
                policy.setRandomFactorLength(this.engine.getRandomFactorLength());
                policies.put("" + policy.getPolicyNumber(), policy);
            }
        }
    }

    // 取前77字节，按位取反后保存
    private synchronized void saveLatestData(byte[] encryptedDatas) {
        byte[] datas = new byte[77];
        for (int i = 0; i<datas.length;i++){
            datas[i] = encryptedDatas[i];
        }
        if ((datas != null) && (datas.length > 0)) {
            // loadLatestData undoes this by inverting again, since XOR with 0xFF is its own
            // inverse: 0x12 is stored as 0xED and read back as 0x12.
            for (int i = 0; i < datas.length; ++i) {
                datas[i]=(byte)(datas[i]^ 0xFF);
            }
            String s = Base64.encodeToString(datas, Base64.NO_WRAP);
            // commit writes synchronously, so the copy is stored before addPolicy continues.
            context.getSharedPreferences("buddha", Context.MODE_PRIVATE)
                    .edit().putString("a",s).commit();
        }
    }

    public int getPolicyNumber() {
        return this.policyNumber;
    }

    public void setPolicyNumber(int policyNumber) {
        this.policyNumber = policyNumber;
    }

    /**
     * Returns a map with "encrypt" (the ciphertext as bytes of custom Base64 text), "random" (the
     * random string mixed into the key, which the caller must hand to decrypt) and "number" (the
     * policy used). When the policy number is 0, only "number" is set.
     */
    public HashMap encrypt(byte[] data, HashMap param) throws AlgorithmInvalidateException {
        HashMap result = new HashMap();
        if (this.policyNumber == 0) {
            result.put("number", 0);

            return result;
        }
        // Throws AlgorithmInvalidateException when no policy is active and none can be loaded from
        // storage.
        ensureInitialized();
        EncryptPolicy policy = (EncryptPolicy)this.policies.get("" + this.policyNumber);
        // An empty randomCode makes buildKey generate a fresh one, so each call uses a different
        // key.
        HashMap tmp = buildKey(this.policyNumber, param, "");
        byte[] key = (byte[])(byte[])tmp.get("key");
        byte[] encryptedData = null;
        // 密钥长度不符时截取所需长度
        switch (policy.getEncryptMethod()) {
            case 81:
                // Code 81 is DES with 8 key bytes, 82 DESede with 24 and 83 AES with 16. A longer
                // digest keeps only its prefix, e.g. a 24-byte Base64 form of a 16-byte digest
                // keeps bytes 0 to 7 for DES.
                byte[] keydes = key;
                if (key.length != 8) {
                    keydes = new byte[8];
                    for (int i = 0; i < keydes.length; ++i) {
                        keydes[i] = key[i];
                    }
                }
                try {
                    encryptedData = CryptoUtils.encryptDes(data, keydes);
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                // Crypto exceptions are only printed, leaving encryptedData null, so the check
                // below turns any of them into AlgorithmInvalidateException.
                break;
            case 82:
                byte[] keydesede = key;
                if (key.length != 24) {
                    keydesede = new byte[24];

                    for (int i = 0; i < keydesede.length; ++i) {
                        keydesede[i] = key[i];
                    }
                }
                try {
                    encryptedData = CryptoUtils.encryptDesede(data, keydesede);
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                break;
            case 83:
                byte[] keyaes = key;
                if (key.length != 16) {
                    keyaes = new byte[16];

                    for (int i = 0; i < keyaes.length; ++i) {
                        keyaes[i] = key[i];
                    }
                }
                try {
                    encryptedData = CryptoUtils.encryptAes(data, keyaes);
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // An unknown method code yields empty ciphertext instead of an error.
                encryptedData = new byte[0];
                break;
        }
        if (encryptedData == null) {
            throw new AlgorithmInvalidateException();
        }
        // The ciphertext is encoded with the policy's own Base64 table, and the resulting text is
        // returned as bytes.
        result.put("encrypt", this.engine.encodeBase64(encryptedData, new String(policy.getBase64Table())).getBytes());
        result.put("random", tmp.get("random"));
        result.put("number", policy.getPolicyNumber());

        return result;
    }

    /**
     * Returns null when nothing was stored. Otherwise it decodes and inverts the saved bytes and
     * applies them through addPolicy, so loading also activates the policy and saves it again.
     */
    private synchronized byte[] loadLatestData() {
        Log.i("Buddha", "getLatestDatas begin");

        SharedPreferences pre = context.getSharedPreferences("buddha", Context.MODE_PRIVATE);

        String s = pre.getString("a", "");

        Log.i("Buddha", "getLatestDatas s length:" + (s == null ? 0 : s.length()));

        if (TextUtils.isEmpty(s)) {
            return null;
        }
        byte[] encryptedData = Base64.decode(s, Base64.NO_WRAP);
        for (int i = 0; i < encryptedData.length; ++i) {
            encryptedData[i] = (byte) (encryptedData[i] ^0xFF);
        }
        addPolicy(encryptedData);
        return encryptedData;
    }

    /**
     * Joins key parts in the order of the policy's static factor array: param "path" for code 17
     * and "userid" for code 18. Absent params are skipped along with their separator. The
     * separator is none for 49, a space for 50, a hyphen for 51 and none otherwise. Example:
     * factors [17, 18] with method 51, path "a", userid "u" and random "r" give "a-u-r".
     */
    private HashMap buildKey(int policyNumber, HashMap param, String randomCode) {
        HashMap result = new HashMap();
        EncryptPolicy policy = (EncryptPolicy)this.policies.get("" + policyNumber);
        StringBuilder sb = new StringBuilder();

        String combineFactor = "";
        switch (policy.getKeyCombineMethod()) {
            case 49:
                combineFactor = "";
                break;
            case 50:
                combineFactor = " ";
                break;
            case 51:
                combineFactor = "-";
        }
        byte[] staticFactorArray = policy.getStaticFactorArray();
        for (int i = 0; i < staticFactorArray.length; ++i) {
            Object obj = null;
            switch (staticFactorArray[i]) {
                case 17:
                    obj = (String)param.get("path");
                    if (obj != null) {
                        if (sb.length() > 0) {
                            sb.append(combineFactor);
                        }
                        sb.append((String)obj);
                    }
                    break;
                case 18:
                    obj = (String)param.get("userid");
                    if (obj != null) {
                        if (sb.length() > 0) {
                            sb.append(combineFactor);
                        }
                        sb.append((String)obj);
                    }
                    break;
            }
        }

        if (TextUtils.isEmpty(randomCode)) {
            randomCode = generateRandomString(policy.getRandomFactorLength());
        }
        // The random part is appended only when path or userid contributed something, so with
        // neither present the key text is empty.
        if ((sb.length() > 0) && (randomCode.length() > 0)) {
            sb.append(combineFactor).append(randomCode);
        }
        byte[] key = new byte[0];
        byte[] tmpdata = null;
        // Codes 65, 67 and 69 use the raw output of digestOne, digestTwo or digestThree; 66, 68
        // and 70 use the bytes of its Base64Utils text. Any other code leaves the key empty.
        switch (policy.getDigestMethod()) {
            case 65:
                key = DigestUtils.digestOne(sb.toString().getBytes());
                break;
            case 66:
                tmpdata = DigestUtils.digestOne(sb.toString().getBytes());
                try {
                    key = Base64Utils.encode(tmpdata).getBytes();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 67:
                key = DigestUtils.digestTwo(sb.toString().getBytes());
                break;
            case 68:
                key = DigestUtils.digestTwo(sb.toString().getBytes());
                try {
                    key = Base64Utils.encode(key).getBytes();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 69:
                key = DigestUtils.digestThree(sb.toString().getBytes());
                break;
            case 70:
                key = DigestUtils.digestThree(sb.toString().getBytes());
                try {
                    key = Base64Utils.encode(key).getBytes();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        result.put("key", key);
        result.put("random", randomCode);
        return result;
    }

    /**
     * Mirror of encrypt: policy 0 returns the input unchanged. Otherwise random must be the value
     * encrypt returned, because buildKey rebuilds the same key from it. The given policyNumber
     * must already be in policies, since it is looked up directly rather than taken from the
     * current policy.
     */
    public byte[] decrypt(int policyNumber, byte[] encrypt, HashMap param, String random) throws AlgorithmInvalidateException {
        byte[] result = null;
        if (policyNumber == 0) {
            return encrypt;
        }
        ensureInitialized();
        EncryptPolicy policy = (EncryptPolicy)this.policies.get("" + policyNumber);
        HashMap tmp = buildKey(policyNumber, param, random);
        byte[] key = (byte[])(byte[])tmp.get("key");
        // Input is the custom Base64 text produced by encrypt, so it is decoded with the same
        // policy table before decryption.
        byte[] encryptedData = this.engine.decodeBase64(new String(encrypt), new String(policy.getBase64Table()));
        // 密钥长度不符时截取所需长度
        switch (policy.getEncryptMethod()) {
            case 81:
                byte[] keydes = key;
                if (key.length != 8) {
                    keydes = new byte[8];

                    for (int i = 0; i < keydes.length; ++i) {
                        keydes[i] = key[i];
                    }
                }
                try {
                    result = CryptoUtils.decryptDes(encryptedData, keydes);
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                break;
            case 82:
                byte[] keydesede = key;
                if (key.length != 24) {
                    keydesede = new byte[24];

                    for (int i = 0; i < keydesede.length; ++i) {
                        keydesede[i] = key[i];
                    }
                }
                try {
                    result = CryptoUtils.decryptDesede(encryptedData, keydesede);
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                break;
            case 83:
                byte[] keyaes = key;
                if (key.length != 16) {
                    keyaes = new byte[16];

                    for (int i = 0; i < keyaes.length; ++i) {
                        keyaes[i] = key[i];
                    }
                }
                try {
                    result = CryptoUtils.decryptAes(encryptedData, keyaes);
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // An unknown method code yields an empty result instead of an error.
                result = new byte[0];
                break;
        }
        // As in encrypt, swallowed crypto exceptions leave result null and surface here as
        // AlgorithmInvalidateException.
        if (result == null) {
            throw new AlgorithmInvalidateException();
        }
        return result;
    }

    private void ensureInitialized() throws AlgorithmInvalidateException {
        // Reloads when no policy was ever set, or when a positive number is set but no policy is
        // stored, e.g. after setPolicyNumber(5) on a fresh instance. loadLatestData already
        // applies the policy, so addPolicy here applies it a second time.
        if ((this.policyNumber == -1) || ((this.policyNumber > 0) && (this.policies.size() <= 0))) {
            byte[] encryptedData = loadLatestData();
            if ((encryptedData == null) || (encryptedData.length == 0)) {
                throw new AlgorithmInvalidateException();
            }
            addPolicy(encryptedData);
        }
    }

    /**
     * Draws length bytes from SecureRandom and returns their Base64Utils text; if encoding fails
     * it returns an empty string, which makes buildKey leave out the random part.
     */
    public String generateRandomString(byte length) {
        String s = "";
        byte[] bytes = new byte[length];
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);
        try
        {
            s = Base64Utils.encode(bytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }

    public static class AlgorithmInvalidateException extends Exception {
    }
}
