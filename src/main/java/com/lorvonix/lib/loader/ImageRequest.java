package com.lorvonix.lib.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一张图片的来源（地址、字节或资源），由 {@link Builder} 设定显示方式后加载到 ImageView。
 */
public class ImageRequest {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final byte[] bytes;
    private final int resId;

    ImageRequest(String url, byte[] bytes, int resId) {
        this.url = url;
        this.bytes = bytes;
        this.resId = resId;
    }

    public Builder requestBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final ImageRequest request;
        private boolean centerCrop;
        private int width;
        private int height;
        private int defaultImage;
        private ImageLoadListener listener;

        Builder(ImageRequest request) {
            this.request = request;
        }

        public Builder centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Builder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder defaultImage(int resId) {
            this.defaultImage = resId;
            return this;
        }

        public Builder listener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the default image (if any) at once, then the picture when it is ready. A later
         * request for the same view replaces this one.
         */
        public void into(final ImageView view) {
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (request.resId != 0) {
                ImageLoader.latest.remove(view);
                view.setImageResource(request.resId);
                return;
            }
            if (defaultImage != 0) {
                view.setImageResource(defaultImage);
            }
            final String key = request.url != null ? request.url + "@" + width + "x" + height : null;
            ImageLoader.latest.put(view, this);
            if (key != null && ImageLoader.cache.get(key) != null) {
                deliver(view, ImageLoader.cache.get(key), null);
                return;
            }
            if (listener != null) {
                listener.onLoadStarted(request.url);
            }
            ImageLoader.executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Exception error = null;
                    try {
                        bitmap = decode();
                    } catch (Exception e) {
                        error = e;
                    }
                    if (bitmap != null && key != null) {
                        ImageLoader.cache.put(key, bitmap);
                    }
                    final Bitmap result = bitmap;
                    final Exception failure = bitmap == null && error == null ? new IOException("decode failed") : error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(view, result, failure);
                        }
                    });
                }
            });
        }

        private void deliver(ImageView view, Bitmap bitmap, Exception error) {
            if (ImageLoader.latest.get(view) != this) {
                return;
            }
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadComplete(request.url, bitmap);
                }
            } else if (listener != null) {
                listener.onLoadFailed(request.url, error);
            }
        }

        private Bitmap decode() throws IOException {
            if (request.bytes != null) {
                BitmapFactory.Options options = bounds();
                BitmapFactory.decodeByteArray(request.bytes, 0, request.bytes.length, options);
                return BitmapFactory.decodeByteArray(request.bytes, 0, request.bytes.length, sampled(options));
            }
            if (TextUtils.isEmpty(request.url)) {
                return null;
            }
            if (!request.url.startsWith("http://") && !request.url.startsWith("https://")) {
                String path = request.url.startsWith("file://") ? request.url.substring(7) : request.url;
                BitmapFactory.Options options = bounds();
                BitmapFactory.decodeFile(path, options);
                return BitmapFactory.decodeFile(path, sampled(options));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null && width > 0 && height > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                    return bitmap;
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }

        private BitmapFactory.Options bounds() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            return options;
        }

        /**
         * Halves the size while it stays above the requested one.
         */
        private BitmapFactory.Options sampled(BitmapFactory.Options bounds) {
            int sample = 1;
            if (width > 0 && height > 0) {
                while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return options;
        }
    }
}
