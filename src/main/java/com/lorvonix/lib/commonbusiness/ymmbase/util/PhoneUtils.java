package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 电话号码显示，同 {@link PhoneUtil}.
 */
public class PhoneUtils extends PhoneUtil {
}
