/*
 * Shows an image fetched by the shared ImageLoader for a URL, and is also the listener that
 * receives that load's callbacks. setUrl records the URL and asks the loader to display it once
 * the view has a width; onSizeChanged and reload ask again for the URL already held, while
 * detaching or cancelLoad cancel the view's pending display. A completed or failed load is applied
 * only when its URL equals currentUrl, so a late result for an older URL cannot replace a newer
 * image. If drawing throws, the bitmap is cleared and the held URL is requested again. Subclasses
 * change the placeholder drawables and the decoding.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util4.BitmapUtils;
import app.util4.Logger;
import com.fentadex.logistics.consignor.R;
import com.fentadex.framework.imagecache.ImageLoadListener;
import image.ImageLoader;

@SuppressLint("DrawAllocation")
public class LoadableImageView extends ImageView implements ImageLoadListener {

    /**
     * URL whose load results may be shown. setUrl(null) or clearUrl can make it null, and then
     * only a callback that carries a null URL matches it.
     */
    protected String currentUrl = "";

    public LoadableImageView(Context context) {
        super(context);
    }

    public LoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLoadStarted(String url) {
    }

    @Override
    public void onLoadProgress(String url, int percentage) {
    }

    @Override
    public boolean onLoadComplete(String url, Object loadedObject) {
        // The cast expects the loader to deliver a Bitmap; any other object type throws
        // ClassCastException here.
        return setBitmapIfUrlMatches(url, (Bitmap)loadedObject);
    }

    public boolean setBitmapIfUrlMatches(String url, Bitmap bitmap) {
        // Null-safe equality: two nulls match, otherwise the strings must be equal. After
        // setUrl("a") then setUrl("b"), a late completion for "a" returns false and leaves the
        // view unchanged.
        if (    (currentUrl == null && url == null) ||
                (currentUrl != null && currentUrl.equals(url))) {
            setImageBitmap(bitmap);
            return true;
        }

        return false;
    }

    @Override
    public void onLoadFailed(String url, Exception e) {
        if (    (currentUrl == null && url == null) ||
                (currentUrl != null && currentUrl.equals(url))) {
            // A failure for a URL that is no longer current is ignored, so it cannot overwrite a
            // newer image with the broken drawable.
            this.setImageDrawable(loadDrawable(getBrokenImage()));
        }
    }

    public Drawable loadDrawable(int res) {
        return getContext().getResources().getDrawable(res);
    }

    public void setBitmap(Bitmap bitmap, String url) {
        currentUrl = url;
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
        // An equal non-null URL is skipped with no new request, but null always passes and is
        // stored again. With width 0 only the URL is stored, and onSizeChanged issues the request
        // after layout.
        if (url == null || ! url.equals(currentUrl)) {
            currentUrl = url;
            if (getWidth() != 0) { // size is 0 when it was not layout yet
                ImageLoader.getInstance(getContext()).display(url, this);                    
            }
        }
    }
    
    public void reload(){
    	if (getWidth() != 0) { // size is 0 when it was not layout yet
	    	ImageLoader.getInstance(getContext()).display(currentUrl, this);
    	}
    }

    public void clearUrl() {
        currentUrl = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageLoader.getInstance(getContext()).cancelDisplay(this);
    }
    
    public void cancelLoad(){
    	ImageLoader.getInstance(getContext()).cancelDisplay(this);
    }

	@Override
    protected void onDraw(Canvas canvas) {
        // Asks for anti-aliasing and bitmap filtering, so a scaled bitmap is drawn smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        try {
            super.onDraw(canvas);
        } catch (Throwable error) {
            Logger.error("jdoe", "On draw exception holding " + (currentUrl == null ? "null" : currentUrl));
            // Clears the bitmap so the next draw has nothing to fail on, then requests the held
            // URL again to restore the image.
            setImageBitmap(null);
            if (currentUrl != null) {
                ImageLoader.getInstance(getContext()).display(currentUrl, this);
            }
        }
    }

    public Bitmap decodeBitmap(String loadUrl) throws Exception {
        // Scales to the view's current width and height, so a call made before layout gets a size
        // of 0.
        return BitmapUtils.loadScaledChecked(getContext(),
                Uri.parse(loadUrl), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size triggers a fresh display of the held URL, which also covers a URL that setUrl
        // stored before the view had a width.
        if (currentUrl != null) {
            ImageLoader.getInstance(getContext()).display(currentUrl, this);
        }
    }
}
