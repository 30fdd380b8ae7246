package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 数字显示，同 {@link NumberFormatUtil}.
 */
public class NumberFormatter extends NumberFormatUtil {
}
