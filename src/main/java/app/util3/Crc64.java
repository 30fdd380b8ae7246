/*
 * Computes a 64-bit CRC-style hash of a string from a 256-entry lookup table and returns it as hex
 * text. The table is static state shared by all calls and is filled on the first non-empty hash.
 */
package app.util3;

public class Crc64 {
    private static final long POLY_SEED = -7661587058870466123L;
    private static final long INITIAL_CRC = -1;
    private static boolean tableReady = false;
    private static long[] crcTable = new long[256];

    /**
     * 使用CRC-64算法计算字符串的哈希
     *
     * @param value 需要计算哈希的字符串
     * @return 哈希值
     */
    private static final long crc64(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        if (!tableReady) {
            for (int i = 0; i < 256; i++) {
                // Each entry is its byte value shifted right eight times, with POLY_SEED XORed in
                // whenever the bit shifted out was 1.
                long entry = i;
                for (int bit = 0; bit < 8; bit++) {
                    if (((int) entry & 1) != 0) {
                        entry = entry >> 1 ^ POLY_SEED;
                    } else {
                        entry >>= 1;
                    }
                }
                crcTable[i] = entry;
            }
            tableReady = true;
        }
        int length = value.length();
        long crc = INITIAL_CRC;
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            // Only the low 8 bits of each char are used. crc >> 8 is an arithmetic shift, so while
            // crc is negative, as with the starting -1, ones fill the top byte.
            crc = crcTable[(c ^ (int) crc) & 0xFF] ^ crc >> 8;
        }
        return crc;
    }

    public static String hashToHex(String value) {
        if (value == null) {
            return null;
        }
        long hash = crc64(value);
        StringBuilder builder = new StringBuilder();
        // Each 32-bit half is written without zero padding, so the text is 2 to 16 hex digits
        // long; an empty string hashes to 0 and gives "00".
        builder.append(Integer.toHexString((int) (hash >> 32) & 0xFFFFFFFF)).append(Integer.toHexString((int) hash & 0xFFFFFFFF));
        return builder.toString();
    }

}
