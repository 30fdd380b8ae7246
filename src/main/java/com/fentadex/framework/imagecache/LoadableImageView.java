/*
 * An ImageView that keeps the URL it should show in imageUrl and asks the shared ImageDownloader
 * to fill it once it has a width, since decoding uses the view's current size. Detaching or
 * cancelLoad makes its pending loads stale, and onDraw requests the image again if drawing throws.
 */
package com.fentadex.framework.imagecache;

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

import app.util2.BitmapUtils;
import app.util2.LogUtils;
import com.fentadex.logistics.consignor.R;

@SuppressLint("DrawAllocation")
public class LoadableImageView extends ImageView implements ImageLoadListener{
	
	protected String imageUrl = "";
	
	public LoadableImageView(Context context) {
		super(context);
	}

	public LoadableImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onLoadComplete(String url, Object result) {
		return applyBitmapIfMatch(url, (Bitmap) result);
	}

	@Override
	public void onLoadStarted(String url) {
		
	}


	@Override
	public void onLoadProgress(String url, int progress) {
		
	}

	/**
	 * Load a bitmap into view if the url matches with the field in this
	 * class.
	 * 
	 * @param url
	 * @param bitmap
	 * @return boolean True when the bitmap is set.
	 */
	public boolean applyBitmapIfMatch(String url, Bitmap bitmap){
		boolean ret = false;
	    // Null-safe equality, so imageUrl and url both null also count as a match.
	    if((imageUrl == null && url == null) 
	    	|| (imageUrl != null && imageUrl.equals(url))){
			this.setImageBitmap(bitmap);
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void onLoadFailed(String url, Exception error) {
		if((imageUrl == null && url == null) 
		   	|| (imageUrl != null && imageUrl.equals(url))){
			setImageDrawable(loadDrawable(getBrokenImage()));
		}
	}

	public Drawable loadDrawable(int id){
		return getContext().getResources().getDrawable(id);
	}
	
	public void setBitmapForUrl(Bitmap bitmap, String url){
		imageUrl = url;
		setImageBitmap(bitmap);
	}

	/**
	 * Subclasses can return their own placeholder; an id of 0 leaves the view with no default
	 * image.
	 */
	public int getDefaultImage(){
		return R.drawable.ic_launcher;
	}
	
	public int getBrokenImage(){
		return R.drawable.ic_launcher;
	}
	
	public void setImageUrl(String url) {
		// The same non-null URL again does nothing; null always goes through, e.g.
		// setImageUrl(null) on a laid-out view shows the default image.
		if(url != null && url.equals(this.imageUrl)){
			
		}else{
			imageUrl = url;	
			// Before layout the width is 0, so onSizeChanged starts the display once the view is
			// measured.
			if(getWidth() != 0){
				ImageDownloader.getInstance(getContext()).display(imageUrl, this);
			}
		}
	}

	public void reload(){
	    if(getWidth() != 0){
	    	ImageDownloader.getInstance(getContext()).display(imageUrl, this);
	    }	    
	}
	
	public void clearUrl(){
		imageUrl = null;
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
		ImageDownloader.getInstance(getContext()).cancel(this);
	}

	/**
	 * 取消之前设置的请求
	 */
	public void cancelLoad(){
		ImageDownloader.getInstance(getContext()).cancel(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		// If drawing throws, the bitmap is dropped and the image requested again.
		try {
			super.onDraw(canvas);	
		} catch (Throwable e) {
			LogUtils.logError("dev", "On draw exception holding "
					+ (imageUrl == null ? "null" : imageUrl));
			setImageBitmap(null);
			if(imageUrl != null){
				ImageDownloader.getInstance(getContext()).display(imageUrl, this);
			}
		}
	}
	
	/**
	 * Decode the bitmap
	 * 
	 * @param url
	 * @throws Exception 
	 */
	public Bitmap decodeBitmap(String url) throws Exception{
		Uri firstUri = Uri.parse(url);
		return BitmapUtils.decodeCenterCropOrNull(getContext(), firstUri,
				getWidth(), getHeight());
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A resize reloads a set URL, but a URL already in the memory cache comes back at its
		// cached size.
		if(imageUrl != null){
			ImageDownloader.getInstance(getContext()).display(imageUrl, this);
		}
		
	}
}
