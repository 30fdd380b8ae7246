/*
 * File and storage helpers for copying bytes between paths, writing input streams to files,
 * deleting files and choosing directories on internal or external storage. copyFileFromOffset
 * appends the tail of one file to another through NIO channels in 4 KB transfers, while the stream
 * writers and copyFile use 1 KB buffers. The temp and image paths both derive from getUploadDir,
 * so each is null when external storage is not mounted. probeWritableDir tests writability in that
 * same directory.
 */
package app.util4;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileUtils {
    /**
     * 根据偏移量，从某个位置开始，将源文件拷贝至目的地的尾部。
     * @param startPos 拷贝起始位置
     * @throws IOException IO异常
     */
    public static void copyFileFromOffset(String src, long startPos, String des) throws IOException {
        copyFileFromOffset(new File(src), startPos, new File(des));
    }

    /**
     * 根据偏移量，从某个位置开始，将源文件拷贝至目的地的尾部。
     * @param startPos 拷贝起始位置
     * @throws IOException IO异常
     */
    private static void copyFileFromOffset(File srcFile, long startPos, File destFile) throws IOException {
        // Only an existing directory is refused; a missing destination is created when the output
        // stream opens.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        // Opened before the try, so a missing source throws FileNotFoundException before anything
        // needs closing.
        RandomAccessFile input = new RandomAccessFile(srcFile, "r");
        FileOutputStream output = null;
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;

        try  {
            long size = input.length();
            // A start equal to the size opens the destination, creating it if needed, but copies
            // nothing. A larger start returns before the destination is ever opened.
            if (startPos > size) {
                return;
            }
            // Each transfer reads from an explicit source position, starting at startPos.
            input.seek(startPos);
            // The true flag appends, so repeated calls grow the destination rather than overwrite
            // it.
            output = new FileOutputStream(destFile, true);
            inputChannel = input.getChannel();
            outputChannel = output.getChannel();
            long count = 0L;
            long pos = startPos;
            while (pos < size) {
                // Caps each transfer at FILE_COPY_BUFFER_SIZE; with 10000 bytes left it requests
                // 4096, then 4096, then 1808.
                count = (size - pos) > (FileUtils.FILE_COPY_BUFFER_SIZE ) ? FileUtils.FILE_COPY_BUFFER_SIZE  : (size - pos);
                // Advances by the bytes transferTo actually moved, which can be fewer than
                // requested. The loop keeps going until pos reaches the size read at the start.
                pos += inputChannel.transferTo(pos, count, outputChannel);
            }
        } finally {
            if (outputChannel != null) {
                // Forces content and metadata out to the storage device before the channel closes.
                outputChannel.force(true);
                outputChannel.close();
            }
            if (output != null) {
                output.flush();
                output.close();
            }
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (input != null) {
                input.close();
            }
        }
    }

    public static final void writeStreamToFile(InputStream in, String desFile) throws IOException {
        // Creates or truncates the destination. Only out is closed here, so the caller keeps
        // ownership of in and must close it.
        FileOutputStream out = new FileOutputStream(desFile);
        try {
            int len;

            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    public static void deleteFile(String fileName) {
        File f = new File(fileName);
        if(f.exists())
            f.delete();
    }

    /**
     * Overwrites fileNameTo. Both streams are closed even when the copy throws.
     */
    public static void copyFile(String fileNameFrom, String fileNameTo) throws Exception {
        File srcFile = new File(fileNameFrom);
        File desFile = new File(fileNameTo);
        InputStream in = new FileInputStream(srcFile);
        OutputStream out = null;
        try {
            out = new FileOutputStream(desFile);

            byte[] buffer = new byte[1024];

            int len;
            // The loop ends when read returns -1 at end of file.
            while((len = in.read(buffer)) > 0){
                out.write(buffer, 0, len);
            }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    public static void prepareFile(String filePath) {

    }

    public static final String getInternalFilesDir(Context ctx) {
        return ctx.getFilesDir().getAbsolutePath();
    }

    public static final String getExternalDownloadDir(Context ctx) throws NullPointerException {
        String result = null;

        // Prefers the app-specific Downloads directory when it has more than 10 MB (10 * 1024 *
        // 1024 = 10485760 bytes) free. Failing that, it uses the external storage root if it is
        // mounted with that much space, and otherwise returns null. A null from
        // getExternalFilesDir surfaces as the declared NullPointerException.
        if(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getFreeSpace() > 10 * 1024 * 1024) {
             result = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().getFreeSpace() > 10 * 1024 * 1024) {
             result = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return result;
    }

    /**
     * 判断目录是否可创建、可写入文件
     * @param isTestWrite 是否尝试实际地写入
     * @return 判断结果
     */
    public static boolean isExternalStorageUsable(boolean isTestWrite) {
        // With isTestWrite true, only a mounted state counts and the upload directory must pass a
        // real create-file probe. With false, a read-only mount is also accepted.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return isTestWrite ? probeWritableDir() : true;
        } else if (!isTestWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean probeWritableDir() {
        boolean writable = false;
        String dir = FileUtils.getUploadDir();
        if (dir != null) {
            File file = new File(dir);
            // Creates the upload directory if needed; if that fails, the result stays false.
            if (file.isDirectory() || file.mkdirs()) {
                File probe = new File(dir, ".probe");
                try {
                    // Removes a leftover probe first, because createNewFile returns false when the
                    // file already exists.
                    if (probe.exists()) {
                        probe.delete();
                    }
                    if (probe.createNewFile()) {
                        probe.delete();
                        writable = true;
                    }
                } catch (IOException ex) {
                    writable = false;
                }
            }
        }
        return writable;
    }

    public static void writeStreamToBufferedFile(InputStream in, String desFile) throws IOException {
        int len;
        File file = new File(desFile);
        if (!file.exists()) {
            file.createNewFile();
        }
        // 读取 inputstream 对象，并输出流到指定文件中
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            byte buf[] = new byte[1024];
            while (-1 != (len = in.read(buf, 0, buf.length))) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            // Unlike writeStreamToFile, this closes the input stream too. The nested finally still
            // closes out if closing in throws.
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    /**
     * 获得上传文件存储的根目录，外部存储未挂载时返回null。
     */
    public static final String getUploadDir() {
        String dir = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Builds a fixed subfolder path ending in "uploads" under the external storage root.
            dir = Environment.getExternalStorageDirectory() + File.separator + "Vantora" + File.separator + "uploads";
        }
        return dir;
    }

    /**
     * 获取临时存储目录
     */
    public static String getTempDir() {
        // Builds on getUploadDir and is null when that is null.
        String dir = getUploadDir();
        return dir == null ? null : dir + File.separator + "temp";
    }

    /**
     * 获取上传图片的本地路径
     */
    public static String getUploadImagePath(String fileId) {
        String dir = getUploadDir();
        // Appends ".png" to fileId, so fileId "abc" gives "<upload dir>/abc.png".
        return dir == null ? null : dir + File.separator + fileId + ".png";
    }

    /**
     * Maximum bytes per transferTo call in copyFileFromOffset: 4096.
     */
    static final int FILE_COPY_BUFFER_SIZE  = 1024 * 4;
}
