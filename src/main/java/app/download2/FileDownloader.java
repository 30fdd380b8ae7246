/*
 * Downloads a URL over HTTP with a new Apache client for each call. The response body is streamed
 * in 1 KB chunks into a file in the app's download directory, named after the URL's last path
 * segment. Progress goes to an optional listener as it arrives. buildFilePath gives a separate,
 * hash-named location in the files directory that download itself does not use.
 */
package app.download2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.util3.Crc64;
import app.util3.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {

    private static FileDownloader instance = new FileDownloader();

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    /**
     * Returns the written file. It returns null after showing a toast when the download directory
     * cannot be resolved. Network and I/O errors propagate to the caller. The finally block closes
     * the stream and shuts the client down on every exit, including those early returns.
     */
    public File download(Context context, final String urlString, DownloadListener downloadListener) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        FileOutputStream fos = null;
        try {
        HttpGet get = new HttpGet(urlString);
        HttpResponse response = httpClient.execute(get);

        HttpEntity httpEntity = response.getEntity();
        InputStream is = httpEntity.getContent();

        int begin = urlString.lastIndexOf("/");
        int end = urlString.length();
        String fileName = urlString.substring(begin, end);

        File dir = null;
        File file = null;
        try {
            String path = FileUtils.getDownloadDirPath(context);
            Log.i("TAG", "getDownLoadDir+" + path);
            if (path == null) {
                Toast.makeText(context, "存储不足，无法下载！", Toast.LENGTH_LONG).show();
                return null;
            }
            dir = new File(path);
            file = new File(dir.getPath()+fileName);
        } catch (NullPointerException e) {
            Toast.makeText(context, "获取外部存储路径失败，请检查外部存储是否加载！", Toast.LENGTH_LONG)
                    .show();
            return null;
        }
        // FileOutputStream truncates an existing file, so an earlier download with the same name
        // is overwritten.
        if (!file.exists()) {
            // 文件不存在创建文件
            file.createNewFile();
        }

        fos = new FileOutputStream(file);

        // 获取下载的文件的总大小
        long fileLength = httpEntity.getContentLength();
        long currFileLen = 0;

        byte[] buf = new byte[1024];
        int ch = -1;

        while ((ch = is.read(buf)) != -1) {
            currFileLen += ch;
            // Progress is sent only when the server gave a positive length; after 2048 of 4096
            // bytes the listener receives 0.5.
            if (downloadListener != null && fileLength > 0) {
                downloadListener.onProgress(currFileLen * 1.0 / fileLength);
            }
            fos.write(buf, 0, ch);
        }
        fos.flush();
        fos.close();

        return file;
        } finally {
            if (fos != null) {
                fos.close();
            }
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Distinct URLs map to distinct names only as far as Crc64.hashToHex output differs.
     */
    public static String buildFilePath(Context context, String url) {
        return FileUtils.getFilesDirPath(context) + File.separator + Crc64.hashToHex(url);
    }

    public interface DownloadListener {
        void onProgress(double percent);
    }
}
