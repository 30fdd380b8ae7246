/*
 * Shares its simple name with the java.net.SocketTimeoutException it extends and supplies the
 * localized data-transfer timeout message, so catch blocks for the java.net type also catch it.
 */
package com.fentadex.logistics.consignor.framework.exception;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

public class SocketTimeoutException extends java.net.SocketTimeoutException {
    
    private static final long serialVersionUID = 2L;

    public SocketTimeoutException(){
        super(LogisticsConsignorApplication.getInstance().getString(R.string.error_transfer_data_time_out));
    }
}
