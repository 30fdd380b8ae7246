package com.fentadex.framework.imagecache;

public interface ImageLoadListener {
	// the listener method called before loading image
	public void onLoadStarted(String url);

	public void onLoadProgress(String url, int progress);

	public void onLoadFailed(String url, Exception e);

	/**
	 * LoadableImageView casts result to Bitmap and returns whether it was applied.
	 */
	public boolean onLoadComplete(String url, Object result);

}
