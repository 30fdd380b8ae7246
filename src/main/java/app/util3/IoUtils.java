/*
 * Reads a whole file into a String and writes a String to a file, turning failures into a null or
 * false result instead of exceptions; closeQuietly releases the streams.
 */
package app.util3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于对文件读取或写入的工具类。
 */
public class IoUtils {
    /**
     * 将文件内容读取到String中。
     *
     * @param file 需要读取的文件。
     * @return 文件内容，读取失败时返回null。
     */
    public static String readFileToString(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();// 输出流，为了输出读取的文件内容。
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            int len = 0;
            byte buffer[] = new byte[1024 * 4];// 字节缓冲区
            // Reads in 4 KB blocks into memory; any exception, including a missing file, is
            // printed and yields null.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }

        // Bytes are decoded with the platform default charset, the same one writeStringToFile
        // encodes with on the same device.
        return new String(out.toByteArray());
    }

    /**
     * 将字符串内容写入到文件中。
     *
     * @param fileContent 需要写入的文件内容。
     * @param file        需要写入到的文件。
     * @return 是否文件写入成功。
     */
    public static boolean writeStringToFile(String fileContent, File file) {
        // A null fileContent throws NullPointerException here, before the try, instead of
        // returning false.
        ByteArrayInputStream in = new ByteArrayInputStream(fileContent.getBytes()); // 输入流，为了读入输出的文件内容。
        FileOutputStream out = null;
        boolean successed = false;

        try {
            // Opening without append truncates an existing file; successed becomes true only after
            // every byte is written.
            out = new FileOutputStream(file);
            int len = 0;
            byte buffer[] = new byte[1024 * 4];// 字节缓冲区
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            successed = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }

        return successed;
    }

    /**
     * 关闭Closeable类型对象，并捕获可能产生的异常，以便在出现异常的情况下不影响原来的程序运行流程。
     *
     * @param closeable 某个类型的对象。
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // Close failures are printed and swallowed; a null argument does nothing.
            e.printStackTrace();
        }
    }

}
