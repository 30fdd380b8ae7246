/*
 * Loads images into LoadableImageView instances through one shared downloader with a two-megabyte
 * memory cache and a small fixed thread pool. display records the view's latest URL in
 * pendingUrls, then shows a cached bitmap at once or queues a BitmapLoadTask and shows the view's
 * default image. On a pool thread the task decodes a local URI or downloads an http URL to an
 * internal file named by the URL's CRC64 hex, caches the bitmap and posts a DisplayBitmapTask
 * through a Handler. Both tasks drop their result when isStale finds the view gone or mapped to
 * another URL.
 */
package com.fentadex.framework.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.util2.Crc64;
import app.util2.FileUtils;
import app.util2.LogUtils;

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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import android.support.v4.util.LruCache;

/**
 * 全局的图片管理器。使用流程：
 * <ul>
 * <li>开始下载前：getInstance是单例，用于初始化整个下载器。</li>
 * <li>下载图片：在LoadableImageView中调用下载</li>
 * <li>结束下载：清除内存缓存。</li>
 * </ul>
 * 
 * 默认策略：下载器最多使用2个工作线程。
 * 
 * 维护策略：把ImageView记录在一个Map里，一旦View需要重新设置一张图片，则必须把旧的任务取消。某个线程执行完毕，在setImage前，检测一下是否需要
 * 取消，避免图片闪现的问题。
 * 
 */
public class ImageDownloader {
	
	
	private static final String LOG_TAG = "ImageDownloader";
	
	/**
	 * 存储全局请求
	 */
	private static Map pendingUrls = Collections.synchronizedMap(new WeakHashMap());
	
	private LruCache memoryCache = null;	
	
    private ExecutorService executor;
    
    private ThreadFactory threadFactory = new CacheThreadFactory(this);
    
	/**
	 * volatile so the double-checked locking in getInstance cannot hand out a partly built
	 * instance.
	 */
	private static volatile ImageDownloader instance;

	/**
	 * The first caller's Context builds the only instance; later calls get it back whatever
	 * Context they pass.
	 */
	public static ImageDownloader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageDownloader.class) {
				if (instance == null) {
					instance = new ImageDownloader(context);
				}
			}
		}
		return instance;
	}

	private ImageDownloader(Context context) { 
		/**
		 * 缓存最大的大小
		 */
		final int maxMemorySize = 1024 * 1024 * 2;
		// Byte budget, e.g. about 26 bitmaps of 200x100 at 4 bytes per pixel (80000 bytes each).
		memoryCache = new BitmapLruCache(this, maxMemorySize);
		
		if(countCpuCores() > 1){
			// Create a pool of 2 threads
			executor = Executors.newFixedThreadPool(2, threadFactory);
		}else{
			executor = Executors.newFixedThreadPool(1, threadFactory);
		}

		
	}
	
	/**
	 * 获取CPU个数
	 */
	private int countCpuCores(){
		int coreNum = 1;
		try{
			// Counts the entries that CpuFileFilter accepts; if listFiles returns null the
			// exception is caught and the count stays 1.
			coreNum = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter(this)).length;			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return coreNum;
	}
	
	/**
	 * 加载请求，绑定一个ImageView和一个Url，用来检测该请求是否已经失效
	 */
	private class LoadRequest {
		public final String url;
		public final WeakReference viewRef;

		public LoadRequest(String url, LoadableImageView imageView) {
			this.url = url;
			this.viewRef = new WeakReference(imageView);
		}
	}

	/**
	 * Display the given url on ImageView v.
	 * 
	 * @param url
	 * @param v
	 */
	public void display(String url, LoadableImageView v) {
		/**
		 * 将ImageView推入请求队列
		 */
		pendingUrls.put(v,  url);

		/**
		 * See if there's a bitmap available in the cache.
		 */
		Bitmap bitmap = getCachedBitmap(url);

		// The put above has already replaced the view's previous URL, so any earlier task for this
		// view is now stale and cannot overwrite what is shown here.
		if (bitmap == null) {
			// A null or empty URL starts no download, so the view keeps the default image.
			if(url != null && url.length() > 0){
				submitDownload(url, v);
			}
			/**
			 * No memory cache. Display default resources.
			 */
			try {
				bitmap = loadResourceBitmap(v.getDefaultImage(), v);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bitmap != null) {
				v.setImageBitmap(bitmap);
				
			}
		} else {
			v.setImageBitmap(bitmap);
		}
	}

	 /**
	 * Submit download request for a view.
	 * 
	 * @param url
	 * @param v
	 */
	private void submitDownload(String url, LoadableImageView v) {
		/**
		 * 创建一个加载请求
		 */
		LoadRequest request = new LoadRequest(url, v);
		// new Handler() binds to the calling thread's looper, so the display step runs back on the
		// thread that called display.
		executor.submit(new BitmapLoadTask(request, new Handler()));		  
	}

	 /**
	 * BitmapLoadTask loads bitmaps from specific urls.
	 */
	class BitmapLoadTask implements Runnable {

		LoadRequest request;
		private final Handler handler;
	
		BitmapLoadTask(LoadRequest request, Handler h) {
			this.request = request;
			this.handler = h;
		}
	
	
		/**
		 * Checked before loading to skip views already reused, and again after loading because the
		 * view may have been rebound meanwhile.
		 */
		@Override
		public void run() {
			/**
			 * 判断该请求是否已经被更新，将下述行注解掉，即可看到串位问题。
			 */
			if (isStale(request)) {
				return;
			}
			Bitmap bitmap = null;
			try {
				if (request.viewRef.get() == null) {
					return;
				}
				bitmap = loadBitmap(request.url, ((LoadableImageView)request.viewRef.get()));
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			// Cached even when the request went stale, so a later display of the same URL hits
			// memory; cacheBitmap ignores a null result.
			cacheBitmap(request.url, bitmap);
			
			if(!isStale(request)){		
				DisplayBitmapTask display = new DisplayBitmapTask(bitmap,
						request);
				handler.post(display);
			}
		}
	}

	/**
	 * @return true if the view for this request had been collected or reused for a different image
	 */
	boolean isStale(LoadRequest request) {
		boolean isChanged = true;
		/**
		 * view 已经被回收
		 */
		if (request.viewRef.get() == null) {
			return isChanged;
		}
		
		// cancel removes the entry, so a cancelled request sees null here; a newer URL for the
		// view gives a mismatch.
		String url = (String) pendingUrls.get(request.viewRef.get());
		if (url == null || !url.equals(request.url)) {
			return isChanged;
		}
		
		return false;
	}


	/**
	 * DisplayBitmapTask displays bitmap in the UI thread
	 */
	class DisplayBitmapTask implements Runnable {
		Bitmap bitmap;
		LoadRequest request;

		public DisplayBitmapTask(Bitmap b, LoadRequest loadRequest) {
			bitmap = b;
			request = loadRequest;
		}

		@Override
		public void run() {
			// Rechecked on the handler's thread since the view may have been rebound after the
			// post.
			if(isStale(request)) return;
			
			if (bitmap != null) {
				((LoadableImageView)request.viewRef.get()).setImageBitmap(bitmap);
				
			}			
		}
	}

	/**
	 * Load a resource of the app.
	 */
	private Bitmap loadResourceBitmap(int resourceId, LoadableImageView view)
			throws Exception {

		Bitmap bitmap = null;

		if (resourceId == 0) {
			return null;
		}

		// Cached under this URI like a downloaded image, decoded at the size of the first view
		// that asks for it.
		String resourceUri = "android.resource://"
				+ view.getContext().getPackageName() + "/" + resourceId;
		resourceUri = Uri.parse(resourceUri).toString();
		bitmap = getCachedBitmap(resourceUri);

		if (bitmap == null) {
			bitmap = loadLocalBitmap(resourceUri, view);
			cacheBitmap(resourceUri, bitmap);
		}

		return bitmap;
	}
	
	/**
	 * Only drops the mapping, which makes this view's queued or running tasks stale; the tasks
	 * themselves keep running.
	 */
	public boolean cancel(LoadableImageView v){
		pendingUrls.remove(v);
		return true;
	}
    

	/**
	 * Load a bitmap.
	 * 
	 * @param url
	 * @param view
	 * @return The bitmap loaded or downloaded from the specified url, or null for an unsupported scheme.
	 * @throws Exception
	 */
	private Bitmap loadBitmap(String url, LoadableImageView view)
			throws Exception {
		if (TextUtils.isEmpty(url)) {
			throw new Exception("illegle url" + url);
		}
		Bitmap bitmap = null;
		
		// Chosen by prefix: content, android.resource and file are decoded directly, http (which
		// also matches https) is downloaded, and any other scheme yields null.
		if (url.startsWith("content")
				|| url.startsWith("android.resource")
				|| url.startsWith("file")) {
			bitmap = loadLocalBitmap(url, view);
		} else if (url.startsWith("http")) {
			bitmap = downloadBitmap(url, view);
		}

		return bitmap;
	}

	/**
	 * skip keeps going until the count is reached or the stream ends; when the wrapped skip
	 * returns 0, one byte is read to tell a stall from the end, e.g. skip(10) with wrapped skips
	 * of 4, 0 (read succeeds, +1) and 5 returns 10.
	 */
	static class SkippingInputStream extends FilterInputStream {
		public SkippingInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long s) throws IOException {
			long skipped = 0;
			while (skipped < s) {
				long skippedNow = in.skip(s - skipped);
				if (skippedNow == 0L) {
					if (read() < 0) {
						break;
					}
					++skipped;
				} else {
					skipped += skippedNow;
				}
			}
			return skipped;
		}
	}

	/**
	 * Download a bitmap from an url.
	 * 
	 * @param url
	 * @param view
	 * @return The loaded bitmap
	 * @throws Exception
	 */
	private Bitmap downloadBitmap(String url, LoadableImageView view)
			throws Exception {
		Bitmap bitmap = null;
		// The file in internal storage named by the URL's CRC64 hex acts as a disk cache, so an
		// existing file is decoded without a network request.
		String storePath = FileUtils.getInternalFilesPath(view
				.getContext());
		String filepath = storePath + File.separator
				+ Crc64.checksumHex(url);

		File file = new File(filepath);
		if (file.exists()) {
			// load local image
			String fileUrl = Uri.fromFile(file).toString();
			bitmap = view.decodeBitmap(fileUrl);
		} else {
			// download through http
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);
			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				// A non-200 status yields null after the body is drained.
				if (statusCode != HttpStatus.SC_OK) {
					if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						SkippingInputStream bufIs = new SkippingInputStream(
								inputStream);

						// The body is written to disk first and then decoded from the file, so the
						// download stays on disk even if decoding returns null.
						FileUtils.writeStreamBuffered(bufIs, filepath);
						if (file.exists()) {
							bitmap = view.decodeBitmap(Uri
									.fromFile(file).toString());
						}
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}

				}
			} catch (IOException e) {
				// Aborts the request, then rethrows so BitmapLoadTask logs it and is left with a
				// null bitmap.
				getRequest.abort();
				LogUtils.logWarn(LOG_TAG, "I/O error while retrieving bitmap from "
						+ url);
				throw e;
			} catch (IllegalStateException e) {
				getRequest.abort();
				LogUtils.logWarn(LOG_TAG, "Incorrect URL: " + url);
				throw e;
			} catch (Exception e) {
				getRequest.abort();
				LogUtils.logWarn(LOG_TAG, "Error while retrieving bitmap from " + url);
				throw e;
			} finally {
				// The client is created per download, so its connection manager is shut down on
				// every path, the rethrows included.
				client.getConnectionManager().shutdown();
			}
		}
		return bitmap;
	}

	/**
	 * Load a local bitmap.
	 * 
	 * @param url
	 * @param view
	 */
	private Bitmap loadLocalBitmap(String url, LoadableImageView view)
			throws Exception {
		return view.decodeBitmap(url);
	}

	/**
	 * 缓存图片到内存缓存
	 * 
	 * @param url
	 * @param bitmap
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		synchronized (memoryCache) {
			// Locked together with the lookup so two tasks finishing the same URL keep only the
			// first bitmap.
			if (bitmap != null && getCachedBitmap(url) == null) {
				memoryCache.put(url,  bitmap);			
			}
		}
	}
	
	/**
	 * Get a cached bitmap. 
	 * 
	 * @param url
	 */
	public Bitmap getCachedBitmap(String url) {
		// LruCache rejects null keys, so a null URL is treated as a miss.
		if( url == null){
			return null;
		}
		synchronized (memoryCache) {
			return (Bitmap) memoryCache.get(url);
		}

	}

	/**
	 * clean cache
	 */
	public void clearCache(){
		if(memoryCache != null){
			memoryCache.evictAll();
		}
	}
	

}
