/*
 * Computes a 64-bit table-driven CRC of a string and returns it as hex text.
 */
package app.util2;

public class Crc64
{
  private static final long POLY = -7661587058870466123L;
  private static final long INIT_VALUE = -1L;
  private static boolean tableBuilt = false;
  private static long[] crcTable = new long[256];

  private static final long computeCrc64(String s)
  {
    // Null or empty input gives 0 rather than the initial value.
    if ((s == null) || (s.length() == 0)) {
      return 0L;
    }

    // The lookup table is built lazily on first use
    if (!tableBuilt) {
      for (int i = 0; i < 256; i++) {
        long v = i;
        for (int j = 0; j < 8; j++) {
          if ((v & 1L) != 0L)
            v = v >> 1 ^ 0x95ac9329ac4bc9b5L;
          else
            v >>= 1;
        }
        crcTable[i] = v;
      }
      tableBuilt = true;
    }
    long crc = -1L;
    int length = s.length();
    for (int i = 0; i < length; i++) {
      char ch = s.charAt(i);
      // Only the low 8 bits of each char enter the CRC, so chars that differ only above bit 7 give
      // the same result.
      int index = (ch ^ (int)crc) & 0xFF;
      crc = crc >> 8 ^ crcTable[index];
    }
    return crc;
  }

  public static String checksumHex(String s)
  {
    if (s == null) {
      return null;
    }
    long crc64 = computeCrc64(s);
    // High 32 bits are printed first, then low 32 bits, each through Integer.toHexString.
    String hex1 = Integer.toHexString((int)(crc64 >> 32 & 0xFFFFFFFF));
    String hex0 = Integer.toHexString((int)(crc64 & 0xFFFFFFFF));

    return hex1 + hex0;
  }
}
