package com.lorvonix.lib.commonbusiness.ymmbase.network;

/**
 * Takes over the failures of a {@link ResponseCallback}.
 */
public interface ExceptionHandler {

    /**
     * @return true when the failure has been dealt with
     */
    boolean handle(Throwable t);
}
