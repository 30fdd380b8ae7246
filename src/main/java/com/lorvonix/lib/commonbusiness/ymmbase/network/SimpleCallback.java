package com.lorvonix.lib.commonbusiness.ymmbase.network;

/**
 * A {@link ResponseCallback} without a screen: failures are only passed to the overrides.
 */
public class SimpleCallback<T> extends ResponseCallback<T> {
}
