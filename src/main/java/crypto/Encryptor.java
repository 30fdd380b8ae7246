package crypto;

/**
 * Encrypts and decrypts the bytes that FileStorage writes and reads.
 */
public interface Encryptor {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
