/*
 * Carries an HTTP status code and formats it into the localized request-error message while
 * keeping the raw code.
 */
package com.fentadex.logistics.consignor.framework.exception;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * httpStatus 错误码。 例如 404 403 500 等
 */
public class HttpStatusCodeException extends Exception{
	
	/**
	 * The only constructor always overwrites this -1 default.
	 */
	private int httpStatusCode = -1;

	public HttpStatusCodeException(int httpStatusCode) {
 		super(LogisticsConsignorApplication.getInstance().getString(R.string.erro_http_request,httpStatusCode));
		this.httpStatusCode = httpStatusCode;
	}
	
	public int getHttpErrorCode(){
		return httpStatusCode;
	}
	

	/**
	 * Leaves out the message, so code 404 gives "httpStatusCode = 404".
	 */
	public String toString(){
		return "httpStatusCode = " + httpStatusCode;
	}
}
