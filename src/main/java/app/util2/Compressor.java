/*
 * Compresses and restores byte arrays in memory with three java.util.zip formats: zlib deflate,
 * gzip, and a zip archive holding one entry. Each format has a pair of methods that undo each
 * other, and every method returns null for null or empty input instead of producing an empty
 * stream.
 */
package app.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Compressor
{
  public static byte[] deflate(byte[] data)
    throws IOException
  {
    if ((data == null) || (data.length == 0)) {
      return null;
    }

    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    // DeflaterOutputStream writes zlib framing, so this output is meant for inflate, not gunzip or
    // unzip.
    OutputStream gzos = new DeflaterOutputStream(byteOut);
    gzos.write(data);
    // close() finishes the deflate stream and writes its trailer; reading byteOut before it would
    // give truncated data.
    gzos.close();

    return byteOut.toByteArray();
  }

  public static byte[] inflate(byte[] data)
    throws IOException
  {
    if ((data == null) || (data.length == 0)) {
      return null;
    }

    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayInputStream input = new ByteArrayInputStream(data);
    InputStream gis = new InflaterInputStream(input);
    try {
      byte[] buffer = new byte[256];

      // Copies in 256-byte chunks until read returns -1 at the end of the stream.
      for (int n = 0; (n = gis.read(buffer)) >= 0; ) {
        output.write(buffer, 0, n);
      }

      return output.toByteArray();
    } finally {
      gis.close();
    }
  }

  public static byte[] gzip(byte[] data)
    throws IOException
  {
    if ((data == null) || (data.length == 0)) {
      return null;
    }
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    OutputStream gzos = new GZIPOutputStream(byteOut);
    gzos.write(data);
    gzos.close();
    return byteOut.toByteArray();
  }

  public static byte[] gunzip(byte[] data) throws IOException {
    if ((data == null) || (data.length == 0)) {
      return null;
    }
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayInputStream input = new ByteArrayInputStream(data);
    InputStream gis = new GZIPInputStream(input);
    try {
      byte[] buffer = new byte[256];
      for (int n = 0; (n = gis.read(buffer)) >= 0; ) {
        output.write(buffer, 0, n);
      }
      return output.toByteArray();
    } finally {
      gis.close();
    }
  }

  public static byte[] zip(byte[] data) throws IOException {
    if ((data == null) || (data.length == 0))
      return null;
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    ZipOutputStream gzos = new ZipOutputStream(byteOut);
    // The single entry is named "data"; unzip does not check the name.
    gzos.putNextEntry(new ZipEntry("data"));
    gzos.write(data);
    // Closing finishes the entry and writes the archive directory before the bytes are taken.
    gzos.close();
    return byteOut.toByteArray();
  }

  public static byte[] unzip(byte[] data) throws IOException {
    if ((data == null) || (data.length == 0))
      return null;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayInputStream input = new ByteArrayInputStream(data);
    ZipInputStream gis = new ZipInputStream(input);
    // Positions the stream at the first entry; only that entry is read, and an archive with no
    // entries yields an empty array.
    gis.getNextEntry();

    byte[] buffer = new byte[256];

    for (int n = 0; (n = gis.read(buffer)) >= 0; ) {
      output.write(buffer, 0, n);
    }

    return output.toByteArray();
  }
}
