package com.fentadex.framework.exception;

/**
 * Handles the exceptions of a component.
 */
public interface ExceptionHandler {

	public void handle(Exception e) throws Exception;
	
	/**
	 * Either method may throw, so callers must handle both.
	 */
	public boolean isRecoverable(Exception e) throws Exception;
}
