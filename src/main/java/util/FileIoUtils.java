package util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes whole files.
 */
public class FileIoUtils {

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static String readString(File file, Charset charset) throws IOException {
        return new String(readBytes(file), charset);
    }

    public static List<String> readLines(File file, Charset charset) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
        try {
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } finally {
            reader.close();
        }
    }

    public static void writeBytes(File file, byte[] content, boolean append) throws IOException {
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }

    /**
     * A null charset means the default one.
     */
    public static void write(File file, String content, Charset charset, boolean append) throws IOException {
        writeBytes(file, content.getBytes(charset == null ? Charset.defaultCharset() : charset), append);
    }

    /**
     * Each line is ended with a line feed.
     */
    public static void writeLines(File file, List<String> lines, boolean append) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        write(file, text.toString(), null, append);
    }
}
