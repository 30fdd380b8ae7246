/*
 * Supplies the downloader's worker threads, each a plain new thread at normal priority.
 */
package com.fentadex.framework.imagecache;

import java.util.concurrent.ThreadFactory;

class CacheThreadFactory
	implements ThreadFactory
{
	final ImageDownloader owner;

	CacheThreadFactory(ImageDownloader owner) 
	{
		this.owner = owner;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.NORM_PRIORITY);
		return t;
	}

}
