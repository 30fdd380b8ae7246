/*
 * Holds a URL and hands the display to the shared ImageDownloader only when the URL is non-null
 * and the view has a positive width and height. If the view has no size yet, onSizeChanged sends
 * the request once layout gives it one. This view gets no load callbacks and has no cancel path.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util4.BitmapUtils;
import app.util4.ImageDownloader;
import com.fentadex.logistics.consignor.R;

/**
 * ImageView that displays the url through ImageDownloader from setUrl once the view has its size,
 * or else from onSizeChanged.
 */
public class LocalLoadableImageView extends ImageView {

    /**
     * Starts as null, so a size change before any setUrl requests nothing.
     */
    protected String currentUrl = null;

    public LocalLoadableImageView(Context context) {
        super(context);
    }

    public LocalLoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalLoadableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Drawable loadDrawable(int res) {
        return getContext().getResources().getDrawable(res);
    }

    public void setBitmap(Bitmap bitmap, String url) {
        setImageBitmap(bitmap);
    }
    
    // override in subclasses
    public int getDefaultImage() {
        return R.drawable.img_default_goods;
    }

    // override in subclasses
    public int getBrokenImage() {
        return R.drawable.img_default_goods;
    }

    public void setUrl(String url) {
        // An equal URL is ignored. A null URL is stored but never sent to the downloader.
        if (url == null || ! url.equals(currentUrl)) {
            currentUrl = url;
            if (url != null && getWidth() > 0 && getHeight() > 0) {
                ImageDownloader.getInstance().display(url, this);
            }
        }
    }

    public void clearUrl() {
        currentUrl = null;
    }
    
    public Bitmap decodeBitmap(String loadUrl) throws Exception {
        // Decodes to the view's current size, which is 0 before layout.
        return BitmapUtils.loadScaledChecked(getContext(),
                Uri.parse(loadUrl), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A url set before layout is displayed once the view has its size.
        if (currentUrl != null) {
            ImageDownloader.getInstance().display(currentUrl, this);
        }
    }
}
