/*
 * Carries a failed HTTP status code; the message includes the code, but toString prints only the
 * code and not the message.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/*
 *	服务器请求错误
 */
public class HttpStatusCodeException extends Exception {

	private int httpStatusCode = -1;

	public HttpStatusCodeException(int code)
    {
        super("网络请求失败, 代码" + code);

        httpStatusCode = code;
	}
	
	public int getHttpErrorCode(){
		return httpStatusCode;
	}
	
	public String toString(){
		return "httpStatusCode = " + httpStatusCode;
	}

}
