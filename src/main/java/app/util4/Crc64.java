/*
 * Computes a 64-bit CRC over a string's characters with a table-driven, reflected algorithm and
 * returns it as hexadecimal text. The 256-entry lookup table is built on the first non-empty input
 * and then shared by later calls through static state.
 */
package app.util4;

public class Crc64 {
    // 反射形式的CRC-64多项式
    private static final long POLY = 0x95ac9329ac4bc9b5L;
    private static final long XOR_MASK = -1L;
    private static long[] crcTable = new long[256];
    private static boolean tableReady = false;

    private static final long computeCrc(String sInput) {
        long crc = 0;
        // Null or empty input skips all work and returns 0, not the XOR mask.
        if (sInput != null && sInput.length() != 0) {
            // 首次使用时生成查找表
            if (!tableReady) {
                for (int iCodes = 0; iCodes < 256; iCodes++) {
                    long part = iCodes;
                    for (int i = 0; i < 8; i++) {
                        // Each of the eight rounds shifts the entry right and folds in the
                        // polynomial whenever the bit that dropped off was 1.
                        int value = (int) part & 1;
                        part = part >> 1;
                        if (value != 0) {
                            part = part ^ POLY;
                        }
                    }
                    crcTable[iCodes] = part;
                }
                tableReady = true;
            }
            // 使用XOR_MASK初始化crc
            crc = XOR_MASK;
            int len = sInput.length();
            // 逐字符计算crc
            for (int i = 0; i < len; i++) {
                char ascii = sInput.charAt(i);
                // Indexes the table with the low byte of crc XOR the character, then mixes in crc
                // shifted right by 8.
                crc = (crcTable[((int) crc ^ ascii) & 0xff] ^ (crc >> 8));
            }
        }
        return crc;
    }

    /**
     * 将字符串计算CRC-64并转成HEX字符串
     * @param sInput 输入字符串
     * @return crc-64 hex串
     */
    public static String crc64Hex(String sInput) {
        if (sInput == null) {
            return null;
        }
        long crc = computeCrc(sInput);

        // 高32位与低32位分别转成16进制字符串后拼接（不补前导0）
        return Integer.toHexString(~(0) & ((int) (crc >> 32))) +
                Integer.toHexString(~(0) & ((int) crc));
    }
}
