/*
 * Contract for handling a failure and for deciding whether to retry it.
 */
package com.fentadex.logistics.consignor.framework.exception;

public interface ExceptionHandler {
	public void handleException(Exception e) throws Exception;

	public boolean shouldRetry(Exception ex) throws Exception;
}
