package com.lorvonix.lib.loader;

/**
 * 图片加载，同 {@link ImageLoader}.
 */
public class ImageFetcher extends ImageLoader {
}
