/*
 * Downloads a plugin archive over HTTP and unpacks it on a background thread, reporting to a
 * PluginManager callback. Each download call starts its own DownloadThread. Its run method saves
 * the archive to appDir/<appId>.zip, extracts it to appDir/<appId>/, reloads the cached state and
 * saves the plugin to PluginStore. Download progress goes through DownloadProgressForwarder and is
 * capped at 95, then 98 and 100 are sent after unpacking. A failed step sends onError instead.
 * Every callback runs on the download thread, and a null callback is skipped.
 */
package plugin;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;

import app.plugin.cache.PluginCacheLoader;
import app.plugin.store.PluginStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PluginDownloader {

    /**
     * Created eagerly when the class loads; the downloader has no state of its own, so one
     * instance serves every caller.
     */
    private static PluginDownloader instance = new PluginDownloader();

    public static PluginDownloader getInstance() {
        return instance;
    }

    public void download(PluginConfig config, PluginManager.PluginCallback callback) {
        Log.i("Plugin", "start download App !");
        new DownloadThread(config, callback).start();
    }

    class DownloadThread extends Thread {

        private PluginConfig config;
        /**
         * Package-private so DownloadProgressForwarder can reach the callback.
         */
        PluginManager.PluginCallback callback;


        public DownloadThread(final PluginConfig config, final PluginManager.PluginCallback callback) {
            this.config = config;
            this.callback = callback;
        }

        @Override
        public void run() {
            Plugin plugin = new Plugin(config);
            // The || short-circuits, so extraction runs only after the download succeeded, and
            // either failure gives the same error.
            if (!downloadPackage(plugin) || !unzipPlugin(plugin)) {
                if (callback != null) {
                    callback.onError("未知错误！");
                }
            } else {
                if (callback != null) {
                    callback.onProgress(98);
                }

                // The state is loaded after extraction, so the Plugin passed to onSuccess carries
                // the freshly unpacked files.
                plugin.setStored(PluginCacheLoader.getInstance().loadState(
                        plugin.getConfig().getAppId()));
                PluginStore.getInstance()
                           .savePlugin(plugin);

                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess(plugin);
                }
            }
        }

        private boolean unzipPlugin(Plugin plugin) {
            boolean isSuccess = true;
            // Must match the name that downloadFile writes: the app id plus ".zip" in appDir.
            String zipPath = StorageHelper.getAppDir() + File.separator + plugin.getConfig().getAppId() + ".zip";
            try {
                unzipFile(zipPath);
            } catch (FileNotFoundException e) {
                isSuccess = false;
                e.printStackTrace();
            }
            return isSuccess;
        }

        public void unzipFile(String fileName) throws FileNotFoundException {
            InputStream in = new FileInputStream(fileName);
            // For "/files/app/www/42.zip" the folder part is "/files/app/www/", and the name
            // between the last "/" and the last "." makes the target "/files/app/www/42/".
            String dirName = fileName.substring(0, fileName.lastIndexOf(File.separator)) + File.separator;
            File dirFile = new File(dirName);
            dirFile = new File(dirFile.getAbsolutePath() + File.separator + fileName.substring(
                    fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."))+ File.separator);

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // extractZip reports any failure as null, which becomes FileNotFoundException so
            // unzipPlugin returns false.
            if (extractZip(in, dirFile.getAbsolutePath()) == null) {
                throw new FileNotFoundException("Failed to extract " + fileName);
            }
        }

        /**
         * Returns a map from each entry name to the path written for it, or null if the stream is
         * null or any entry fails. Both streams are closed in every case. Files written before a
         * failure stay on disk.
         */
        public Map extractZip(InputStream in, String outputDirectory) {
            Map<String, String> fileMap = null;
            if (in != null) {
                fileMap = new HashMap<String, String>();
                ZipInputStream zipIn = new ZipInputStream(in);

                String zipedFilePath = null;
                FileOutputStream out = null;
                try {
                    ZipEntry z;
                    while ((z = zipIn.getNextEntry()) != null) {
                        Log.i("TAG", "entryName：" + z.getName());
                        if (z.isDirectory()) {
                            // Directory entries are checked by resolveEntry like files. mkdirs
                            // also returns false when the folder already exists, so that case is
                            // only logged.
                            File file = resolveEntry(outputDirectory, z.getName() + File.separator);
                            boolean isCreateSuccess = file.mkdirs();
                            if (!isCreateSuccess) {
                                Log.e("TAG", "mkdirs fail!!!!->" + file.getAbsolutePath());
                            }

                        } else {
                            // The path stored in the map is built from the raw entry name, not
                            // from the resolved file.
                            zipedFilePath = outputDirectory + File.separator + z.getName();
                            File file = new File(outputDirectory + File.separator);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // An entry that resolves outside outputDirectory throws here, and the
                            // outer catch then stops the whole extraction.
                            file = resolveEntry(outputDirectory, z.getName());
                            // Parent folders are created because a zip may list a file before its
                            // directory entry, or not list the directory at all.
                            file.getParentFile().mkdirs();
                            file.createNewFile();

                            out = new FileOutputStream(file);

                            byte[] bb = new byte[2048];
                            int len = 0;
                            // ZipInputStream.read returns -1 at the end of the current entry, so
                            // this copies one entry only.
                            while ((len = zipIn.read(bb)) > 0) {
                                out.write(bb, 0, len);
                            }
                            // Each entry's stream is closed here. The finally block closes only
                            // the last one, which matters when a write fails midway.
                            out.close();
                            fileMap.put(z.getName(), zipedFilePath);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TAG", "in unZip(InputStream in,String outputDirectory) has an error,e is " + e);
                    fileMap = null;
                } finally {
                    closeInput(zipIn);
                    closeInput(in);
                    closeOutput(out);
                }
            }
            return fileMap;
        }

        /**
         * Canonical paths resolve ".." and symbolic links before comparing. With outputDirectory
         * "/d/a", entry "../x" becomes "/d/x" and is rejected. Appending the separator to the
         * prefix means a sibling such as "/d/ab" cannot pass as lying inside "/d/a".
         */
        private File resolveEntry(String outputDirectory, String entryName) throws IOException {
            String dirPath = new File(outputDirectory).getCanonicalPath();
            File file = new File(outputDirectory + File.separator + entryName);
            String filePath = file.getCanonicalPath();
            if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
                throw new IOException("Entry is outside of the target directory: " + entryName);
            }
            return file;
        }

        private void closeInput(InputStream in) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void closeOutput(OutputStream out) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Deletes any earlier archive first. Success needs a returned file longer than zero bytes,
         * and any exception counts as failure.
         */
        private boolean downloadPackage(Plugin plugin) {
            Log.i("Plugin", "start get web content");
            File downloadedFile = new File(StorageHelper.getAppDir() + File.separator + plugin.getConfig()
                                                                             .getAppId() + ".zip");
            if (downloadedFile.exists()) {
                downloadedFile.delete();
            }
            try {
                downloadedFile = downloadFile(StorageHelper.getContext(),
                        plugin.getConfig().getAppId(),
                        plugin.getConfig().getDownloadUrl(),
                        StorageHelper.getAppDir().getAbsolutePath(),
                        new DownloadProgressForwarder(this));

            } catch (Exception e) {
                Log.i("Plugin", "download failed! Exception:" + e);
                e.printStackTrace();
                downloadedFile = null;
            }

            if (downloadedFile != null && downloadedFile.length() > 0) {
                return true;
            }
            return false;
        }

        /**
         * Here fileName is the app id, which gets ".zip" appended, and path is the download URL.
         * Only a 200 status writes a file; any other status returns null. The finally block closes
         * the file stream and shuts the client's connection manager down on every exit, including
         * early returns and exceptions.
         */
        public File downloadFile(Context context, String fileName, String path,
                                 String saveDir, PluginDownloader.ProgressListener listener) throws Exception {
            Log.i("Plugin", "start get Net Data Package!");
            //获取url进行http连接
            HttpClient httpClient = new DefaultHttpClient();
            FileOutputStream fos = null;
            try {
            HttpGet httpGet = new HttpGet(path);
            //获取到http回复
            HttpResponse httpReponse = httpClient.execute(httpGet);
            //获得http的状态码
            int statusCode = httpReponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = httpReponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                String fileLocation;
                String sdPath;
                File file;
                try {
                    Log.i("TAG","getDownLoadDir+"+saveDir);
                    if (saveDir == null) {
                        Toast.makeText(context, "存储不足，无法下载！", Toast.LENGTH_LONG).show();
                        // A null save folder makes the method show a toast and return null, which
                        // downloadPackage treats as failure.
                        return null;
                    } else {
                        fileLocation = saveDir;
                        File saveDirFile = new File(fileLocation);
                        sdPath = saveDirFile.getPath() + File.separator;
                        fileName += ".zip";
                        //将路径和文件名设置给File
                        file = new File(sdPath + fileName);

                    }
                } catch (NullPointerException e) {
                    Toast.makeText(context, "获取外部存储路径失败，请检查外部存储是否加载！", Toast.LENGTH_LONG).show();
                    file = null;
                }
                // FileOutputStream truncates an existing file anyway, so creating it is only
                // needed when it is absent.
                if (!file.exists()) file.createNewFile();
                fos = new FileOutputStream(file);
                long length = httpEntity.getContentLength();
                //构造一个内存存放空间用于缓存我们读取出来的东西
                long totalLength = 0;
                byte[] b = new byte[1024];
                //定义检测标志
                int flag;
                while (true) {
                    //若文件没有读完继续读取
                    if (!((flag = inputStream.read(b)) != -1)) break;
                    totalLength += flag;
                    // Progress is a fraction and is sent only when the content length is known,
                    // since getContentLength is negative when it is not. For example, 512 of 1024
                    // bytes gives 0.5, which the forwarder reports as 50.
                    if (listener != null && length > 0) listener.onProgress(totalLength * 1.0 / length);
                    fos.write(b, 0, flag);
                }
                //数据先存放在流里，这里将它们冲出来
                fos.flush();
                fos.close();
                Log.i("TAG", "下载成功！");
                return file;
            } else {
                return null;
            }
            } finally {
                if (fos != null) {
                    fos.close();
                }
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Receives the fraction of bytes downloaded, from 0 to 1.
     */
    interface ProgressListener {
        void onProgress(double progress);
    }
}
