/*
 * Caches decoded bitmaps by URL string and weighs each in bytes, so the capacity given to the
 * constructor is a byte budget.
 */
package com.fentadex.framework.imagecache;

import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache
{
	final ImageDownloader downloader;

	BitmapLruCache(ImageDownloader downloader, int cacheSize)
	{
		super(cacheSize);
		this.downloader = downloader;
	}

	@Override
	protected void entryRemoved(boolean isEvicted, Object key, Object oldValue, Object newValue)
	{
		onEntryRemoved(isEvicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value)
	{
		return bitmapSizeInBytes((String) key, (Bitmap) value);
	}

	protected void onEntryRemoved(boolean isEvicted, String key, Bitmap oldValue, Bitmap newVale)
	{
		super.entryRemoved(isEvicted, key, oldValue, newVale);
	}

	protected int bitmapSizeInBytes(String key, Bitmap bitmap)
	{
		// Bytes per row times row count, e.g. a 100x50 ARGB_8888 bitmap has 400-byte rows and
		// weighs 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
