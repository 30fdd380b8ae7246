/*
 * File and storage helpers. They append part of one file to another, write or copy byte streams to
 * paths, check whether external storage can be read or written, and build paths under a fixed
 * uploads folder on external storage. canWriteDirectory and the path builders depend on
 * getUploadDirPath, which returns null whenever external storage is not mounted; that null passes
 * through to their callers.
 */
package app.util3;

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
     * 拷贝文件，从指定的偏移开始拷贝（append方式）
     *
     * @param sourceFile 源文件
     * @param offset     从源文件开始偏移
     * @param destFile   目的文件
     * @throws IOException
     */
    public static void copyFileFromOffset(String sourceFile, long offset, String destFile) throws IOException {
        copyFileFromOffset(new File(sourceFile), offset, new File(destFile));
    }

    /**
     * 拷贝文件，从指定的偏移开始拷贝（append方式）
     *
     * @param sourceFile 源文件
     * @param offset     从源文件开始偏移
     * @param destFile   目的文件
     * @throws IOException
     */
    private static void copyFileFromOffset(File sourceFile, long offset, File destFile) throws IOException {
        // A missing destination is created by the append stream; an existing directory is refused
        // up front.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        RandomAccessFile input = null;
        FileOutputStream output = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            input = new RandomAccessFile(sourceFile, "r");
            long fileSize = input.length();
            // An offset past the end returns without touching the destination. An offset equal to
            // the size still opens the destination, creating it if absent, but copies nothing.
            if (offset > fileSize) {
                return;
            }
            // Seeking the RandomAccessFile also sets the position of its channel, which is where
            // transferFrom starts reading.
            input.seek(offset);
            //append要设置为true
            output = new FileOutputStream(destFile, true);
            inputChannel = input.getChannel();
            outputChannel = output.getChannel();
            // Copies in chunks of at most 4096 bytes, each appended at the destination's current
            // size; transferFrom advances the source channel, and pos counts the bytes actually
            // moved. A 10000-byte file from offset 2000 gives chunks of 4096 and 3904.
            for (long size = fileSize, pos = offset; pos < size; ) {
                long step = (size - pos > 4096)?4096:(size - pos);

                pos += outputChannel.transferFrom(inputChannel, outputChannel.size(), step);
            }
        } finally {
            if (outputChannel != null) {
                // Forces data and metadata to the device before closing, so the appended bytes are
                // on storage when the method returns normally.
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

    //将InputStream写入本地文件
    public static final void writeStreamToFile(InputStream stream, String name) throws IOException {
        // Creates or truncates the target; the input stream is read to its end but left open for
        // the caller.
        OutputStream output = new FileOutputStream(name);
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
        } finally {
            output.close();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void copyFile(String source, String target) throws Exception {
        File src = new File(source);
        File dest = new File(target);

        InputStream in = new FileInputStream(src);
        try {
            // Overwrites the target with the source's bytes, 1024 at a time; both streams are
            // closed even on failure, output first.
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[1024];

                int n = -1;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void reserved(String path) {

    }

    public static void writeStreamBuffered(InputStream inputStream, String filename) throws IOException {
        File file = new File(filename);
        if (!file.exists()) {
            file.createNewFile();
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            byte[] buffer = new byte[1024];
            int count = 0;
            while (true) {
                count = inputStream.read(buffer, 0, buffer.length);
                if (-1 == count) break;

                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            try {
                // Unlike writeStreamToFile, this closes the caller's input stream; the nested
                // finally still closes the output if that close throws.
                inputStream.close();
            } finally {
                out.close();
            }
        }
    }

    /**
     * Checks if external storage is available for read/write.
     *
     * @param forWriting true: checks if write operations will succeed; false: just check if the storage
     *                   is mounted.
     * @return true: the storage can be accessed; false: the storage cannot be accessed.
     */
    public static boolean isExternalStorageUsable(boolean forWriting) {
        String state = Environment.getExternalStorageState();

        // Mounted storage is usable for reading at once, and for writing only if the probe
        // succeeds. Read-only mounted storage counts only when forWriting is false, and any other
        // state gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return !forWriting || canWriteDirectory();
        }
        if (!forWriting && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }

        return false;
    }

    /**
     * Determine whether we can write to a directory on the external storage in this application.
     *
     * @return true: we can write to the directory; false: we don't have write permission on the
     * directory.
     */
    private static boolean canWriteDirectory() {
        boolean ok = false;
        // Probes the uploads folder rather than the storage root; a null path, which means storage
        // is unmounted, gives false.
        String baseDirPath = getUploadDirPath();
        if (baseDirPath != null) {
            File baseDir = new File(baseDirPath);

            if (!baseDir.isDirectory()) {
                ok = baseDir.mkdirs();
            } else {
                ok = true;
            }

            if (ok) {
                // Writability is proven by creating and deleting a hidden probe file. A stale
                // probe is removed first because createNewFile returns false for an existing file.
                File testFile = new File(baseDirPath, ".probe");
                try {
                    if (testFile.exists()) {
                        testFile.delete();
                    }
                    if (testFile.createNewFile()) {
                        // Now we know it's OK to write into the external storage.
                        testFile.delete();
                        ok = true;
                    } else {
                        ok = false;
                    }
                } catch (IOException e) {
                    ok = false;
                }
            }
        }

        return ok;
    }

    /**
     * 获取程序文件存放目录路径
     *
     * @return app的安装目录下面的files的路径
     */
    public static final String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取下载目录路径
     *
     * @return 下载路径
     * @throws NullPointerException 如果SD卡月已满或未插入SD卡返回null
     */
    public static final String getDownloadDirPath(Context context) throws NullPointerException {
        // Prefers the app's own external Downloads folder when it has more than 10 MiB free (10 *
        // 1024 * 1024 = 10485760 bytes). Next comes the external storage root under the same
        // limit, else null. A null app folder is dereferenced directly and surfaces as the
        // declared NullPointerException.
        if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getFreeSpace() > 10 * 1024 * 1024) {
            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.getExternalStorageDirectory().getFreeSpace() > 10 * 1024 * 1024) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取上传目录路径
     *
     * @return 上传路径
     */
    public static final String getUploadDirPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The result looks like <external root>/Example/uploads; the folder itself is not
            // created here.
            return Environment.getExternalStorageDirectory() + File.separator + "Example" + File.separator + "uploads";
        }
        return null;
    }

    public static String getTempDirPath() {
        String uploadDir = FileUtils.getUploadDirPath();
        // Returns null whenever getUploadDirPath does, and, like getPngPath, creates nothing on
        // disk.
        return uploadDir == null ? null : uploadDir + File.separator + "temp";
    }

    public static String getPngPath(String imageId) {
        String uploadDir = FileUtils.getUploadDirPath();
        return uploadDir == null ? null : uploadDir + File.separator + imageId + ".png";
    }
}
