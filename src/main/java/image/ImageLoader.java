/*
 * Shows images in LoadableImageView widgets from a memory cache, local URIs or HTTP, loading them
 * off the calling thread. display records the URL each view last asked for in a shared weak map.
 * It then sets a cached bitmap at once, or queues a DownloadTask on a one- or two-thread pool and
 * shows the view's default image in the meantime. The task loads by scheme, caches the bitmap, and
 * posts a BitmapDisplayTask to a Handler on the thread that called display. At each step a request
 * is dropped once its view is collected or bound to another URL.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableImageView;

import api.DownloadApi;
import app.util4.FileUtils;
import app.util4.Logger;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import android.support.v4.util.LruCache;

public class ImageLoader {

    private static final String TAG = "ImageDownloader";
    private static ImageLoader instance;

    // ================================================================
    // M i s c
    // ================================================================

    private static Map viewUrls = Collections.synchronizedMap(new WeakHashMap());

    // ================================================================
    // C a c h e
    // ================================================================

    private LruCache cache = null;

    // ================================================================
    // L o a d e r
    // ================================================================

    private ExecutorService executor;
    /**
     * A field initialiser runs before the constructor body, so the factory exists when the
     * constructor builds the executor; each pool thread is made by it.
     */
    private ThreadFactory threadFactory = new PriorityThreadFactory(this);


    private ImageLoader(Context context) {
        // The limit is 2 * 1024 * 1024 = 2,097,152 bytes, because BitmapMemoryCache sizes entries
        // in bytes.
        cache = new BitmapMemoryCache(this, 2 * 1024 * 1024);
        // Two download threads on multi-core devices and one otherwise; a count of 0 from an empty
        // listing also gives one.
        if (countCpuCores() > 1) {
            executor = Executors.newFixedThreadPool(2, threadFactory);
        } else {
            executor = Executors.newFixedThreadPool(1, threadFactory);
        }
    }


    /**
     * Get the number of CPU cores for the running platform
     */
    private int countCpuCores() {
        int cores;

        try {
            // Counts the entries in the CPU sysfs directory that CpuFileFilter accepts. If the
            // directory cannot be listed, listFiles returns null and the resulting exception falls
            // back to 1.
            cores = new File("/sys/devices/system/cpu/").listFiles(
                    new CpuFileFilter(this)).length;
        } catch(Exception e) {
            cores = 1;
            e.printStackTrace();
        }

        return cores;
    }


    /**
     * Double-checked lazy creation: the first caller builds the loader under the class lock, and
     * later callers get the same one.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    //***********************************************************************************************


    public void display(String url, LoadableImageView view) {

        // Recording the URL first makes any earlier request for this view stale, since its task
        // compares its URL against this entry. The map holds views weakly and is synchronised
        // because pool threads read it.
        viewUrls.put(view, url);
        Bitmap bitmap = this.getCachedBitmap(url);

        if (bitmap == null) {
            if (url != null  &&  url.length() > 0) {
                submitDownload(url, view);
            }

            // display a placeholder image
            Bitmap resourceImg;
            try {
                // The placeholder is set even while a download is pending, and a successful
                // download replaces it later; a failed placeholder load is printed and skipped.
                resourceImg = loadResource(view.getDefaultImage(), view);
            } catch (Exception ioe) {
                resourceImg = null;
                ioe.printStackTrace();
            }

            if(resourceImg != null) {
                view.setImageBitmap(resourceImg);
            };
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    //===============================================================================================
    // N e t w o r k
    //===============================================================================================

    private void submitDownload(String url, LoadableImageView view) {
        ImageRequest request = new ImageRequest(url, view);
        // new Handler() binds to the calling thread's Looper, so display must run on a thread that
        // has one, and results are set on that same thread.
        executor.submit(new DownloadTask(request, new Handler()));
    }


    /**
     * Checks if the request is stale.
     */
    boolean isRequestStale(ImageRequest request) {

        // A request is stale when its view has been collected, when cancelDisplay removed the
        // view's entry, or when display has since bound the view to another URL; e.g. a view that
        // asked for a and then b makes the task for a stale.
        if ((request.view.get() == null)) {
            return true;
        }

        String boundUrl = (String) viewUrls.get(request.view.get());
        return boundUrl == null  ||  !boundUrl.equals(request.url);
    }

    //===============================================================================================
    // L o c a l   R e s o u r c e s
    //===============================================================================================

    private Bitmap loadResource(int resourceId, LoadableImageView view) throws Exception {
        if (resourceId == 0) {
            return null;
        }

        LogisticsConsignorApplication ctx = LogisticsConsignorApplication.getInstance();
        String resourcePath = ctx.getPackageName() + "/" + resourceId;
        String imgUri = Uri.parse("android.resource://" + resourcePath).toString();

        Bitmap bitmap = this.getCachedBitmap(imgUri);
        if (bitmap == null) {
            bitmap = this.decodeContent(imgUri, view);
            // If the decode returns null, cacheBitmap ignores it, and the next display tries the
            // decode again.
            this.cacheBitmap(imgUri, bitmap);
        }
        return bitmap;
    }

    //===============================================================================================
    // M i s c
    //===============================================================================================

    public boolean cancelDisplay(LoadableImageView view) {
        // Drops the view's binding so that queued or running tasks for it see a stale request and
        // do not set an image; the result is always true.
        viewUrls.remove(view);
        return true;
    }

    //===============================================================================================
    // C o n t e n t   S c h e m e s
    //===============================================================================================


    /**
     * Load bitmap using the specified url scheme
     */
    private Bitmap loadByScheme(String url, LoadableImageView view) throws Exception {
        if (TextUtils.isEmpty(url)) {
            throw new Exception("illegle url" + url);
        }

        Bitmap bitmap = null;
        // Local schemes are decoded directly by the view. An https URL also matches the http
        // prefix, and any other scheme returns null without an error.
        if (url.startsWith("content") || url.startsWith("android.resource") || url.startsWith("file")) {
            // ContentUri, resource or FileUri
            bitmap = this.decodeContent(url, view);
        } else if (url.startsWith("http")) {
            bitmap = this.downloadBitmap(url, view);
        }
        return bitmap;
    }

    private Bitmap downloadBitmap(String url, LoadableImageView view) throws Exception {
        Bitmap bitmap = null;
        // Each URL maps to a file path from DownloadApi; if that file exists it is decoded with no
        // network request.
        String path = DownloadApi.getDownloadPath(url);
        File tempImageFile = new File(path);
        if(tempImageFile.exists()) {
            bitmap = view.decodeBitmap(Uri.fromFile(tempImageFile).toString());
        } else {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);

            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = httpResponse.getEntity();
                    if (entity != null) {
                        InputStream is = null;
                        try {
                            is = entity.getContent();

                            // The body is written to that file first and decoded from there, so a
                            // later call for the same URL takes the file branch above; a status
                            // other than 200 or a missing entity leaves bitmap null.
                            FileUtils.writeStreamToBufferedFile(new SkipInputStream(is), path);
                            if (tempImageFile.exists()) {
                                bitmap = view.decodeBitmap(Uri.fromFile(tempImageFile).toString());
                            }
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                            entity.consumeContent();
                        }
                    }
                }

            } catch (IOException e) {
                // Each failure aborts the request, logs and rethrows; DownloadTask catches the
                // exception, so the outcome is no bitmap.
                httpGet.abort();
                Logger.warn(TAG, "I/O error while retrieving bitmap from " + url);
                throw e;
            } catch (IllegalStateException e) {
                httpGet.abort();
                Logger.warn(TAG, "Incorrect URL: " + url);
                throw e;
            } catch (Exception e) {
                httpGet.abort();
                Logger.warn(TAG, "Error while retrieving bitmap from " + url);
                throw e;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return bitmap;
    }

    // Skips fully, falling back to single-byte reads when the wrapped stream skips nothing
    static class SkipInputStream extends FilterInputStream {

        public SkipInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(final long n) throws IOException {
            long skipped = 0;
            // Example: skip(10) on a stream whose own skip keeps returning 0 reads ten single
            // bytes, counting one for each. Reaching the end of the stream stops early and returns
            // the count passed so far.
            while (skipped < n) {
                long skip = in.skip(n - skipped);
                if (skip == 0) {
                    final int singleByte = read();
                    if (singleByte < 0) {
                        break;
                    }
                    skip = 1;
                }
                skipped += skip;
            }
            return skipped;
        }
    }


    private Bitmap decodeContent(String url, LoadableImageView view) throws Exception {
        return view.decodeBitmap(url);
    }


    //===============================================================================================
    // C a c h e
    //===============================================================================================

    public void cacheBitmap(String  url, Bitmap bitmap) {
        synchronized(cache) {
            // Null bitmaps are never cached and an existing entry is not replaced, so the first
            // bitmap stored for a URL stays until it is evicted.
            if(bitmap != null && getCachedBitmap(url) == null) {
                cache.put(url, bitmap);
            }
        }
    }


    public Bitmap getCachedBitmap(String url) {
        // LruCache.get throws on a null key, so a null URL is answered with null here.
        if(url == null) {
            return null;
        }

        Bitmap bitmap;
        synchronized(cache) {
            bitmap = (Bitmap) cache.get(url);
        }
        return bitmap;
    }


    public void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }



    //===============================================================================================
    // I m a g e R e q u e s t
    //===============================================================================================

    private class ImageRequest {
        public final String url;
        public final WeakReference view;

        public ImageRequest(String url, LoadableImageView view) {
            this.url = url;
            // The view is held weakly so that a queued request does not keep it reachable; a
            // cleared reference makes the request stale.
            this.view = new WeakReference(view);
        }
    }


    class DownloadTask implements Runnable {

        ImageRequest request;
        private final Handler handler;

        DownloadTask(ImageRequest request, Handler handler) {
            this.request = request;
            this.handler = handler;
        }

        // Runs inside executor thread
        public void run() {
            // This first check skips the load entirely when the view was rebound or collected
            // while the task waited in the queue.
            if (isRequestStale(request)) {
                return;
            }

            Bitmap bitmap = null;
            try {
                if (request.view.get() == null) {
                    return;
                }
                bitmap = loadByScheme(request.url, (LoadableImageView) request.view.get());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The bitmap is cached even if the request has gone stale meanwhile, so a later
            // display of the same URL finds it; a null from a failed load is not cached.
            cacheBitmap(request.url, bitmap);
            if (isRequestStale(request)) {
                return;
            }

            // A null bitmap is still posted; BitmapDisplayTask returns without touching the view
            // in that case.
            BitmapDisplayTask displayTask = new BitmapDisplayTask(bitmap, request);
            handler.post(displayTask);
        }
    }


    class BitmapDisplayTask implements Runnable {

        Bitmap bitmap;
        ImageRequest request;

        public BitmapDisplayTask(Bitmap bitmap, ImageRequest request) {
            this.bitmap = bitmap;
            this.request = request;
        }

        @Override
        public void run() {
            // Checked again on the Handler thread, because display or cancelDisplay may have
            // rebound the view while this message waited.
            if (isRequestStale(request)) {
                return;
            }

            if (bitmap == null) {
                return;
            }
            ((LoadableImageView) request.view.get()).setImageBitmap(bitmap);
        }
    }

}
