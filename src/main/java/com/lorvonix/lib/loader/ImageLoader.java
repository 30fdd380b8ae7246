package com.lorvonix.lib.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载入口：ImageLoader.with(context).load(url).centerCrop().into(imageView)。
 * 网络图片、本地文件、资源和字节数组都可以加载；解码后的图片保存在内存缓存里。
 */
public class ImageLoader {

    static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * 缓存最多占用进程可用内存的 1/8。
     */
    static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * The latest request of each view; an older one that finishes later is dropped.
     */
    static final Map<ImageView, ImageRequest.Builder> latest =
            Collections.synchronizedMap(new WeakHashMap<ImageView, ImageRequest.Builder>());

    /**
     * Images are decoded without the context; any context will do.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    /**
     * 网络地址或本地文件路径。
     */
    public ImageRequest.Builder load(String url) {
        return loadUrl(url).requestBuilder();
    }

    public ImageRequest.Builder load(int resId) {
        return loadResource(resId).requestBuilder();
    }

    public ImageRequest loadUrl(String url) {
        return new ImageRequest(url, null, 0);
    }

    public ImageRequest loadBytes(byte[] bytes) {
        return new ImageRequest(null, bytes, 0);
    }

    public ImageRequest loadResource(int resId) {
        return new ImageRequest(null, null, resId);
    }
}
