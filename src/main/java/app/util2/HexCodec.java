/*
 * Converts between byte arrays and lowercase two-digit hex text.
 */
package app.util2;

public class HexCodec
{
  public static String toHex(byte[] buf)
    throws Exception
  {
    int length = buf.length;
    StringBuffer hex = new StringBuffer(length * 2);
    for (int i = 0; i < length; i++) {
      // Negative bytes are lifted into 0..255, e.g. -1 becomes 255 and prints as "ff"; values
      // under 16 get a leading 0, so 10 gives "0a".
      int num = buf[i];
      while (num < 0)
        num += 256;
      if (num < 16)
        hex.append("0");
      hex.append(Integer.toString(num, 16));
    }
    return hex.toString();
  }

  public static byte[] fromHex(String hex)
    throws Exception
  {
    // Expects an even number of hex digits: "0aff" yields {10, -1}, and an odd length throws on
    // the last pair.
    byte[] bytes = hex.getBytes();
    int length = bytes.length;

    byte[] bcd = new byte[length / 2];
    int j = 0;
    int k = 0;
    while (j < length) {
      String h = new String(bytes, j, 2);
      bcd[k] = (byte)Integer.parseInt(h, 16);
      j += 2;
      k++;
    }
    return bcd;
  }
}
