package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.text.TextUtils;

/**
 * 电话号码显示。
 */
public class PhoneUtil {

    /**
     * 11 位手机号按 3-4-4 分段显示，例如 "138 0000 0000"；其他号码原样返回。
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.trim();
        if (digits.length() != 11) {
            return digits;
        }
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
    }

    public static String format(String phone) {
        return formatPhone(phone);
    }

    /**
     * 隐藏手机号中间四位，例如 "138****0000"。
     */
    public static String mask(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
