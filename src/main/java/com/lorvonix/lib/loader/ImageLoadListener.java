package com.lorvonix.lib.loader;

/**
 * 图片加载的进度回调，同 {@link com.fentadex.framework.imagecache.ImageLoadListener}.
 */
public interface ImageLoadListener extends com.fentadex.framework.imagecache.ImageLoadListener {
}
