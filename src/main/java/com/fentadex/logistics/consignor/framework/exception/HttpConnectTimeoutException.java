/*
 * Subclass of the Apache ConnectTimeoutException whose message is the localized connect-timeout
 * string, so catch blocks for ConnectTimeoutException also catch it.
 */
package com.fentadex.logistics.consignor.framework.exception;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

import org.apache.http.conn.ConnectTimeoutException;

/**
 *  链接超时异常：
 *  链接服务器超时
 */
public class HttpConnectTimeoutException extends ConnectTimeoutException {
    
    private static final long serialVersionUID = 1L;

    public HttpConnectTimeoutException(){
        // Reads the string from the application instance, which must already exist.
        super(LogisticsConsignorApplication.getInstance().getString(R.string.error_connect_time_out));
    }
    
}
