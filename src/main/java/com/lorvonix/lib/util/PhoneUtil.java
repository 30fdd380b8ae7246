package com.lorvonix.lib.util;

import app.util4.ValidationUtil;

public class PhoneUtil {

    public static boolean isPhoneNumber(String phone) {
        return phone != null && ValidationUtil.isMobileNumber(phone.trim());
    }
}
