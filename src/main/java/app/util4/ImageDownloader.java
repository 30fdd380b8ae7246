/*
 * Loads images for LocalLoadableImageView widgets from files already downloaded to local storage.
 * It decodes them on a small thread pool and sets them on the view through a Handler tied to the
 * thread that called display. viewUrls weakly maps each view to the last URL requested for it.
 * isStale checks that map before loading, after loading and before display, so results for a view
 * that was reused for another URL, or collected, are dropped. The singleton is created lazily with
 * double-checked locking on a volatile field.
 */
package app.util4;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import api.DownloadApi;
import image.CpuFileFilter;
import com.fentadex.logistics.consignor.common.ui.widget.LocalLoadableImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageDownloader {
    private static final String TAG = "ImageDownloader";

    private static volatile ImageDownloader instance;

    /**
     * Weak keys let views be collected without being unregistered. The synchronized wrapper lets
     * the calling thread write while pool threads read.
     */
    private static Map viewUrls = Collections.synchronizedMap(new WeakHashMap());

    private ExecutorService executor;

    private ThreadFactory threadFactory;

    /**
     * 返回系统的CPU核心数目
     * @return 核心数
     */
    private int countCpuCores() {
        int cpuCnt = 1;

        try {
            // Counts the entries under the sysfs CPU directory that CpuFileFilter accepts. If
            // listing fails, for example when listFiles returns null and .length throws, the count
            // stays 1.
            cpuCnt = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter(this)).length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cpuCnt;
    }

    private ImageDownloader() {
        threadFactory = new ImageThreadFactory(this);
        // Two worker threads on multi-core devices, one otherwise.
        if(countCpuCores() > 1) {
            executor = Executors.newFixedThreadPool(2, threadFactory);
        } else {
            executor = Executors.newFixedThreadPool(1, threadFactory);
        }
    }

    public static ImageDownloader getInstance() {
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                if (instance == null) {
                    instance = new ImageDownloader();
                }
            }
        }
        return instance;
    }

    public void display(String url, LocalLoadableImageView imageView) {
        // Records the URL before submitting, so a pending task for an earlier URL on the same view
        // sees itself as stale.
        viewUrls.put(imageView, url);
        submitLoad(url, imageView);
        // The default image shows at once. A loaded bitmap replaces it later only if the request
        // is still current.
        imageView.setImageResource(imageView.getDefaultImage());
    }

    private void submitLoad(String url, LocalLoadableImageView imageView) {
        ImageRequest imageRequest = new ImageRequest(url, imageView);
        // new Handler() binds to the calling thread's Looper, so display must be called on a
        // thread that has one; results are posted back to that thread.
        executor.submit(new DownloadTask(imageRequest, new Handler()));
    }

    /**
     * A request is stale when its view has been collected, or when the view's latest recorded URL
     * is missing or different. For example, display(a, v) followed by display(b, v) makes the
     * request for a stale.
     */
    boolean isStale(ImageRequest imageRequest) {
        if (imageRequest.viewRef.get() == null) {
            return true;
        } else {
            String latestUrl = (String) viewUrls.get(imageRequest.viewRef.get());
            if (latestUrl == null || !latestUrl.equals(imageRequest.url)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 从本地下载文件加载图片
     *
     * @return 图片
     */
    private Bitmap loadBitmap(String url, LocalLoadableImageView view) throws Exception {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            throw new Exception("illegle url"+url);
        }
        // Only a file already present at the download path is decoded. Nothing is fetched here,
        // and a missing file yields null.
        String fileName = DownloadApi.getDownloadPath(url);
        File file = new File(fileName);
        if (file.exists()) {
            bitmap = view.decodeBitmap(Uri.fromFile(file).toString());
        }
        return bitmap;
    }

    private class ImageRequest {
        public final String url;
        /**
         * Held weakly so a queued request does not keep the view alive.
         */
        public final WeakReference viewRef;

        public ImageRequest(String url, LocalLoadableImageView imageView) {
            this.url = url;
            viewRef = new WeakReference(imageView);
        }
    }

    class DownloadTask implements Runnable {
        ImageRequest imageRequest;
        private final Handler handler;

        DownloadTask(ImageRequest imageRequest, Handler handler) {
            this.imageRequest = imageRequest;
            this.handler = handler;
        }

        public void run() {
            if (isStale(imageRequest)) {
                // 显示的View已经不再显示需要的图片，抛弃
                return;
            }
            Bitmap bitmap = null;

            try {
                // 从本地文件加载图片
                if (imageRequest.viewRef.get() == null) {
                    return;
                }
                bitmap = loadBitmap(imageRequest.url, (LocalLoadableImageView) imageRequest.viewRef.get());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Checked again because decoding takes time, and the view may have been given another
            // URL meanwhile.
            if (isStale(imageRequest)) {
                return;
            }

            BitmapDisplayTask displayTask = new BitmapDisplayTask(bitmap, imageRequest);
            // Posts to the caller's thread so the view is only touched there.
            handler.post(displayTask);
        }
    }


    class BitmapDisplayTask implements Runnable {
        Bitmap bitmap;
        ImageRequest imageRequest;

        public BitmapDisplayTask(Bitmap bitmap, ImageRequest imageRequest) {
            this.bitmap = bitmap;
            this.imageRequest = imageRequest;
        }

        public void run() {
            // Third check, on the display thread, because another display call may have run
            // between posting and running.
            if (isStale(imageRequest)) {
                // 显示的View已经不再显示需要的图片，抛弃
                return;
            }
            // A null bitmap, from a missing file or a load error, leaves the default image in
            // place.
            if (bitmap != null) {
                ((LocalLoadableImageView)imageRequest.viewRef.get()).setBitmap(bitmap, imageRequest.url);
            }
        }
    }
}
