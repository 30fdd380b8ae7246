/*
 * Checked exception whose message is the localized null-user-info login string, read from the
 * application instance at construction.
 */
package com.fentadex.logistics.consignor.framework.exception;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 用户信息为null
 */
public class NullUserInfoException extends Exception {

    public NullUserInfoException() {
        super(LogisticsConsignorApplication.getInstance().getString(R.string.login_fail_null_info));
    }
}
