/*
 * Checked exception with the same forced-alert flag and no message. It extends Exception, not
 * AuthFailException, so catching AuthFailException does not catch it.
 */
package com.fentadex.logistics.consignor.framework.exception;

public class CookieNotSetAuthFailException  extends Exception {
    private static final long serialVersionUID = 3983958693728559651L;
    private boolean needForceAlert = false;

    public CookieNotSetAuthFailException(boolean needForceAlert) {
        this.needForceAlert = needForceAlert;
    }

    public boolean isNeedForceAlert() {
        return needForceAlert;
    }

    public void setNeedForceAlert(boolean needForceAlert) {
        this.needForceAlert = needForceAlert;
    }
}
