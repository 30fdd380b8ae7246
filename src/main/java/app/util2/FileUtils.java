/*
 * Static helpers for files and storage: appending a file's tail to another, writing streams and
 * copies to files, reading text, deleting files or trees, checking external storage and building
 * storage paths. isExternalStorageAvailable(true) calls canWriteToExternalDir, which creates the
 * getUploadDirectory folder and probes it with a throwaway file. getTempFilePath and
 * getUploadImagePath build on that same directory and return null when it is null. downloadFile
 * opens a URL stream and hands it to writeStreamBuffered, which closes it. No state is kept
 * between calls.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

public class FileUtils {
	/**
	 * 将文件从某个位置开始追加到指定文件
	 * 
	 * @param srcFileName
	 * @param offset
	 * @param destFileName
	 * @throws java.io.IOException
	 */
	public static void appendFileFrom(String srcFileName, long offset,
			String destFileName) throws java.io.IOException {
		File srcFile = new File(srcFileName);
		File destFile = new File(destFileName);
		// 复制函数的实现
		appendFileFrom(srcFile, offset, destFile);
	}

	/**
	 * 将文件从某个位置开始追加到指定文件
	 * 
	 * @param srcFile
	 * @param offset
	 * @param destFile
	 * @throws java.io.IOException
	 */
	private static void appendFileFrom(File srcFile, long offset, File destFile)
			throws java.io.IOException {
		// Checked before the source is opened, so a directory destination fails without opening
		// anything.
		if (destFile.exists() && destFile.isDirectory()) {
			throw new IOException("Destination '" + destFile
					+ "' exists but is a directory");
		}
		RandomAccessFile in = new RandomAccessFile(srcFile, "r");
		FileOutputStream out = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			long fileSize = in.length();
			// An offset past the end returns before the destination is touched. An offset equal to
			// the size still opens, and so creates, the destination but copies nothing.
			if (offset > fileSize) {
				return;
			}
			// 跳到指定位置
			in.seek(offset);
			// 追加的形式写文件
			out = new FileOutputStream(destFile, true);
			// The channel shares the RandomAccessFile's position, so the seek above decides where
			// transferFrom starts reading, and each transfer moves it forward.
			inChannel = in.getChannel();
			outChannel = out.getChannel();
			long doneSize = offset;
			long bufferSize;
			while (doneSize < fileSize) {
				// Each transfer asks for at most 4096 bytes, or only what is left.
				if ((fileSize - doneSize) > 1024 * 4) {
					bufferSize = 1024 * 4;
				} else {
					bufferSize = fileSize - doneSize;
				}

				// Writes at the destination's current size, so each chunk lands after the last.
				// doneSize grows by the bytes actually moved, so a short transfer is followed by
				// another.
				doneSize += outChannel.transferFrom(inChannel, outChannel.size(),
						bufferSize);
			}
		} finally {
			if (outChannel != null) {
				// Forces the appended bytes to storage before the channel and streams are closed.
				outChannel.force(true);
				outChannel.close();
			}
			if (out != null) {
				out.flush();
				out.close();
			}
			if (inChannel != null) {
				inChannel.close();
			}
			if (in != null) {
				in.close();
			}
		}
	}

	/**
     * 通用方法：将InputStream写文件（网络传输时常用）
     * 
     * @param stream
     * @param dest
     * @throws java.io.IOException
     */
    public final static void writeStreamToFile(InputStream stream, String dest) throws java.io.IOException {
        // 标记成员：目录文件
        File file = null;

        // 初始化
        FileOutputStream fos = null;

        // 实例化目录文件
        file = new File(dest);

        // 实例化输出文件流
        fos = new FileOutputStream(file);

        // The FileOutputStream is opened in overwrite mode before the try, so an existing file is
        // truncated. The caller's input stream is left open.
        try {
            // 循环写入文件
            byte bytes[] = new byte[1024];
            int len;
            while ((len = stream.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }

            // 释放流
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 删除文件
     * @param fileName
     */
    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            // A missing file is ignored, and the result of delete is not checked.
            file.delete();
        }
    }

    /**
     * 读取文本文件
     * @param file
     */
    public static String readTextFile(File file) {
        StringBuilder builder = new StringBuilder();
        // A missing file or a directory gives "".
        if (file.exists() && !file.isDirectory()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                try {
                    while (reader.ready()) {
                        // Every line is followed by "\n", and the last one is removed below, so
                        // "a\nb\n" is returned as "a\nb".
                        builder.append(reader.readLine()).append("\n");
                    }
                } finally {
                    reader.close();
                }
                if (builder.length() > 0) {
                    builder = new StringBuilder(builder.substring(0, builder.length() - 1));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // On a read error the partial text is dropped and "" is returned.
                builder.setLength(0);
            }
        }
        return builder.toString();
    }


    /**
     * 文件复制
     * 
     * @param s
     * @param t
     * @throws Exception
     */
    public static void copyFile(String s, String t) throws Exception {
        File in = new File(s);
        File out = new File(t);
        FileInputStream fis = new FileInputStream(in);
        // The nested try blocks close each stream even if the other one fails. The target is
        // overwritten.
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                byte[] buf = new byte[1024];
                int i = 0;
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    } 

    /**
     * 忽略操作
     * @param args
     */
    public static void ignore(String args) {
        
    }

    /**
     * 带缓冲区的方式：将InputStream写文件（网络传输时常用）
     * @param inStream
     * @param filePath
     * @throws java.io.IOException
     */
    public static void writeStreamBuffered(InputStream inStream,
            String filePath) throws java.io.IOException {
        File desFile = new File(filePath);
        if (!desFile.exists()) {
            // createNewFile fails in the same way as the stream would if the parent directory is
            // missing. An existing file is truncated by the stream.
            desFile.createNewFile();
        }
        OutputStream os = new BufferedOutputStream(new FileOutputStream(desFile));
        try {
            byte[] bytes = new byte[1024];
            int len = -1;
            while ((len = inStream.read(bytes, 0, bytes.length)) != -1) {
                os.write(bytes, 0, len);
            }
            os.flush();
        } finally {
            // The input is closed first, and the output is still closed if that throws.
            try {
                inStream.close();
            } finally {
                os.close();
            }
        }
    }

    /**
     * 检验SD卡状态
     * @param forWrite 是否验证可读可写状态
     */
    public static boolean isExternalStorageAvailable(boolean forWrite) {
        // A mounted card counts for reading, but writing needs a successful probe. A read-only
        // mount counts only when forWrite is false. Any other state gives false.
        boolean bAvailable = false;

        // 获取SD卡状态
        String state = Environment.getExternalStorageState();

        // 系统已加载
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 验证可读可写状态
            if (forWrite) {
                bAvailable = canWriteToExternalDir();
            } else {
                bAvailable = true;
            }
        }
        // 加载只读
        else if (!forWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            bAvailable = true;
        }
        else {
            bAvailable = false;
        }

        return bAvailable;
    }

    /**
     * 内部函数：检验可读可写状态
     */
    private static boolean canWriteToExternalDir() {
        boolean bCanWrite = false;

        // 获取上传目录
        String savePath = getUploadDirectory();

        // 验证保存目录
        if (savePath != null) {
            // 获取外部目录文件实例
            File externalDir = new File(savePath);

            // 检验当前外部目录文件是否可读可写
            if (externalDir.isDirectory() || externalDir.mkdirs()) {
                // Any leftover probe file is deleted first, so createNewFile returning true shows
                // the directory accepts new files. The probe is then removed, and an IOException
                // leaves the result false.
                File probe = new File(savePath, ".probe");
                try {
                    if (probe.exists()) {
                        probe.delete();
                    }
                    if (probe.createNewFile()) {
                        probe.delete();
                        bCanWrite = true;
                    }
                } catch (IOException e) {

                }
            }
        }

        return bCanWrite;
    }

    /**
     * 获取平台内置存储上传路径
     * 
     * @param context
     */
    public final static String getInternalFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 封装函数：获取SDCard下载路径
     * @param context
     * @throws NullPointerException
     */
    public final static String getExternalDownloadPath(Context context) throws NullPointerException {
        // 声明：下载路径
        String downloadPath = null;

        // 附加空间各单位阀值
        long restriction = 10 * 1024 * 1024;

        // 优先将附件下载到应用的私有目录
        if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getFreeSpace() > restriction) {
            // The app's external Downloads directory is chosen when it has more than 10 * 1024 *
            // 1024 = 10485760 bytes free. If getExternalFilesDir returns null, the chained call
            // throws NullPointerException, as the signature declares.
            downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        // 次优方案是将附件下载到SDCard
        else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.getExternalStorageDirectory().getFreeSpace() > restriction) {
            // The fallback is the external storage root, with the same free-space rule. If neither
            // qualifies, null is returned.
            downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return downloadPath;
    }

    /**
     * 获取上传目录
     */
    public static final String getUploadDirectory() {
        // The path is the external storage root plus FentaDex/uploads and is not created here. It
        // is null when storage isn't mounted.
        String savePath;
        // Check to see if there is SD card
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // Save path
            savePath = Environment.getExternalStorageDirectory()
                    + File.separator + "FentaDex" + File.separator + "uploads";
        } else {
        	savePath = null;
        }

        return savePath;
    }

    public static String getTempFilePath() {
        String uploadDir = FileUtils.getUploadDirectory();
        if (uploadDir == null) {
            return null;
        }
        // The "temp" entry sits inside the upload directory and is null when that directory is.
        return uploadDir + File.separator + "temp";
    }
    
    public static String getUploadImagePath(String name) {
        String uploadDir = FileUtils.getUploadDirectory();
        // The name gets ".png" appended, e.g. "a" gives <uploads>/a.png.
        return uploadDir == null ? null : uploadDir + File.separator + name + ".png";
    }

    /**
     * 删除文件,包括目录和文件
     * 
     * @param file
     */
    public static void deleteRecursively(File file) {
        // Depth first: children are deleted before their directory. If listFiles returns null, the
        // directory delete is tried anyway. A path that doesn't exist is left alone.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File child : files) {
                    deleteRecursively(child);
                }

                file.delete();
            }

        }
    }

    public static void downloadFile(String imgUrl, String path) throws IOException {
        URL url = new URL(imgUrl);
        URLConnection conn = url.openConnection();
        InputStream is = conn.getInputStream();
        // writeStreamBuffered closes the connection's stream and overwrites the file at path.
        writeStreamBuffered(is, path);
    }

}
