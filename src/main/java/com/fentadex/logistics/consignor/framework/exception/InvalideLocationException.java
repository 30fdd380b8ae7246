/*
 * Checked exception whose message is the localized location-failure string, read from the
 * application instance when it is constructed.
 */
package com.fentadex.logistics.consignor.framework.exception;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 无效的位置信息
 */
public class InvalideLocationException extends Exception {

    public InvalideLocationException() {
        super(LogisticsConsignorApplication.getInstance().getString(R.string.fail_get_location));
    }
}
