package app.download;

import android.content.Context;

import app.util2.Crc64;
import app.util2.FileUtils;
import app.util2.LogUtils;
import app.util2.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Singleton that streams a URL into the external download directory.
 */
public class FileDownloader {

    /**
     * 下载文件进度接口
     * 
     */
    public interface ProgressListener {
        /**
         * * 下载文件进度接口 *
         * 
         * @param progress 下载进度，取值0-1.0f
         */
        void onProgress(double progress);
    }

    private static FileDownloader instance = new FileDownloader();

    private FileDownloader() {

    }

    public static FileDownloader getInstance() {
        return instance;
    }

    /**
     * Fetch a file for input url, save it to local and return the local File.
     * 
     * @param context Android context
     * @param url URL to fetch the file for
     * @param listener Progress change listener of the file fetching
     * @return File downloaded
     * @throws Exception
     */
    public File download(Context context, String url, ProgressListener listener) throws Exception {

        HttpClient client = new DefaultHttpClient();
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);
        HttpEntity entity = response.getEntity();
        is = entity.getContent();
        File file = null;
        String filename = url.substring(url.lastIndexOf("/"), url.length());

        try {
            String dirPath = FileUtils.getExternalDownloadPath(context);
            LogUtils.logInfo("TAG", "getDownLoadDir+" + dirPath);
            if (dirPath == null) {
                UiHelper.showToastText(context, "存储不足，无法下载！");
                return null;
            }
            File dir = new File(dirPath);
            file = new File(dir.getPath() + filename);
        } catch (NullPointerException e) {
        	UiHelper.showToastText(context, "获取外部存储路径失败，请检查外部存储是否加载！");
            file = null;
        }

        if (file == null) {
            return null;
        }

        // An existing file is overwritten from the start, since the FileOutputStream below does
        // not append.
        if (!file.exists()) {
            file.createNewFile();
        }

        fileOutputStream = new FileOutputStream(
                file);
        // getContentLength is negative when the length is unknown, and no progress is reported
        // then.
        long total = entity.getContentLength();
        long count = 0;
        int read = 0;
        byte[] buffer = new byte[1024];

        while ((read = is.read(buffer)) != -1) {
            count += read;
            if (listener != null && total > 0) {
                // Reported before the chunk is written. For example, 512 of 2048 bytes gives 0.25.
                listener.onProgress((1.0 * count / total));
            }
            fileOutputStream.write(buffer, 0, read);
        }
        fileOutputStream.flush();
        fileOutputStream.close();
        return file;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Get local path for specified url.
     * 
     * @param context android context
     * @param url url
     * @return local path specific for the input url
     */
    public static String getLocalPath(Context context, String url) {
        // Names the file by Crc64.checksumHex of the URL, so the same URL always maps to the same
        // internal path.
        return FileUtils.getInternalFilesPath(context) + File.separator
                + Crc64.checksumHex(url);
    }
}
