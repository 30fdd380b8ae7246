package com.fentadex.logistics.consignor.common.ui.widget;

/**
 * 本监听器监听图片下载的进度
 */
public interface ImageLoadListener {

	/**
	 * 本回调方法在开始下载的时候调用
	 */
	void onStart(String id);

	/**
	 * 本回调方法在下载的过程中反复调用
	 */
	void onProgress(String id, int currentProgress);

	/**
	 * 本回调方法在下载成功的时候调用
	 */
	boolean onSuccess(String id, Object data);

	/**
	 * 本回调方法在下载过程中出错的时候调用
	 */
	void onError(String id, Exception e);
}
