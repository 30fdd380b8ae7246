package com.fentadex.logistics.solibs;

import android.util.Base64;

/**
 * The engine behind Buddha. It keeps the policy data it is given as it is and reads no policy out
 * of it, so it reports policy number 0: Buddha then sends and reads bodies unencrypted. The Base64
 * helpers map the standard alphabet onto the policy's table.
 */
public class MonkeyKing {
    private static final String STANDARD_TABLE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static MonkeyKing instance = null;
    private byte[] key = new byte[0];
    private byte[] policyData = null;

    public static synchronized MonkeyKing getInstance() {
        if (instance == null) {
            instance = new MonkeyKing();
        }
        return instance;
    }

    public void init(byte[] key) {
        this.key = key;
    }

    /**
     * Keeps the data; false when there is none.
     */
    public boolean resetEncryptPolicy(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        policyData = data;
        return true;
    }

    public int getPolicyNumber() {
        return 0;
    }

    public byte[] getBase64Table() {
        return STANDARD_TABLE.getBytes();
    }

    public byte[] getStaticFactorArray() {
        return new byte[0];
    }

    public int getDigestMethod() {
        return 0;
    }

    public int getKeyCombineMethod() {
        return 0;
    }

    public int getEncryptMethod() {
        return 0;
    }

    public byte getRandomFactorLength() {
        return 0;
    }

    public String encodeBase64(byte[] data, String table) {
        String standard = Base64.encodeToString(data, Base64.NO_WRAP);
        StringBuilder sb = new StringBuilder(standard.length());
        for (int i = 0; i < standard.length(); i++) {
            char c = standard.charAt(i);
            int index = STANDARD_TABLE.indexOf(c);
            sb.append(index < 0 || index >= table.length() ? c : table.charAt(index));
        }
        return sb.toString();
    }

    public byte[] decodeBase64(String text, String table) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = table.indexOf(c);
            sb.append(index < 0 || index >= STANDARD_TABLE.length() ? c : STANDARD_TABLE.charAt(index));
        }
        return Base64.decode(sb.toString(), Base64.NO_WRAP);
    }
}
