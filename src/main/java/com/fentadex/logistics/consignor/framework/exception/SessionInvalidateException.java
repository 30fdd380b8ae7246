/*
 * Checked exception for an invalid session. It carries the localized session-invalid message and a
 * mutable flag that tells handlers whether to force an alert.
 */
package com.fentadex.logistics.consignor.framework.exception;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 会话失效异常
 */
public class SessionInvalidateException extends Exception {

    private static final long serialVersionUID = 4409476823546157375L;
    private boolean needForceAlert = false;

	/**
	 * Leaves the flag false and uses the same message as the flagged constructor.
	 */
	public SessionInvalidateException() {
		super(LogisticsConsignorApplication.getInstance().getString(R.string.session_invalide));
	}

	public SessionInvalidateException(boolean needForceAlert) {
		super(LogisticsConsignorApplication.getInstance().getString(R.string.session_invalide));
		this.needForceAlert = needForceAlert;
	}

	public boolean isNeedForceAlert() {
		return needForceAlert;
	}

	/**
	 * The flag stays mutable, so a handler can change whether an alert is forced after the
	 * exception is thrown.
	 */
	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}
}
