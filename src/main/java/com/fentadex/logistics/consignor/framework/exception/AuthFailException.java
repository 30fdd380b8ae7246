/*
 * Checked authentication-failure exception carrying a mutable flag that tells handlers whether to
 * force an alert. It passes no message to Exception, so getMessage returns null.
 */
package com.fentadex.logistics.consignor.framework.exception;

public class AuthFailException extends Exception{
    private static final long serialVersionUID = 3983958693728559651L;
    private boolean needForceAlert = false;

	public AuthFailException(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}

	public boolean isNeedForceAlert() {
		return needForceAlert;
	}

	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}
}
