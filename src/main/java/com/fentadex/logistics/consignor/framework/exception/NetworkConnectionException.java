/*
 * Checked exception whose message is the localized server-connection error string, read from the
 * application instance when it is constructed.
 */
package com.fentadex.logistics.consignor.framework.exception;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 服务器链接异常
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super(LogisticsConsignorApplication.getInstance().getString(R.string.erro_connection_server));
    }
}
