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
		// 5 equals Thread.NORM_PRIORITY.
		t.setPriority(5);
		return t;
	}

}
