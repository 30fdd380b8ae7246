package com.fentadex.logistics.solibs;

/**
 * One encryption policy as the engine reports it: its number, the Base64 alphabet, the key
 * factors (17 path, 18 user id), how the factors are joined (49 none, 50 space, 51 dash), the
 * digest (65 to 70), the cipher (81 DES, 82 DESede, 83 AES) and the length of the random factor.
 */
public class EncryptPolicy {
    private int policyNumber;
    private byte[] base64Table;
    private byte[] staticFactorArray;
    private int digestMethod;
    private int keyCombineMethod;
    private int encryptMethod;
    private byte randomFactorLength;

    public int getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(int policyNumber) {
        this.policyNumber = policyNumber;
    }

    public byte[] getBase64Table() {
        return base64Table;
    }

    public void setBase64Table(byte[] base64Table) {
        this.base64Table = base64Table;
    }

    public byte[] getStaticFactorArray() {
        return staticFactorArray;
    }

    public void setStaticFactorArray(byte[] staticFactorArray) {
        this.staticFactorArray = staticFactorArray;
    }

    public int getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(int digestMethod) {
        this.digestMethod = digestMethod;
    }

    public int getKeyCombineMethod() {
        return keyCombineMethod;
    }

    public void setKeyCombineMethod(int keyCombineMethod) {
        this.keyCombineMethod = keyCombineMethod;
    }

    public int getEncryptMethod() {
        return encryptMethod;
    }

    public void setEncryptMethod(int encryptMethod) {
        this.encryptMethod = encryptMethod;
    }

    public byte getRandomFactorLength() {
        return randomFactorLength;
    }

    public void setRandomFactorLength(byte randomFactorLength) {
        this.randomFactorLength = randomFactorLength;
    }
}
