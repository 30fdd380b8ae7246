package com.lorvonix.lib.util;

/**
 * 提示，同 {@link com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil}.
 */
public class ToastUtil extends com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil {
}
