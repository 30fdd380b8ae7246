package com.lorvonix.lib.commonbusiness.ymmbase.util;

import app.util4.ValidationUtil;

/**
 * 输入校验：手机号、验证码、车牌号。
 */
public class ValidateUtil {

    public static boolean isValidPhone(String phone) {
        return StringUtil.isValidPhone(phone);
    }

    /**
     * 短信验证码：4 到 6 位数字。
     */
    public static boolean isValidVerifyCode(String code) {
        return code != null && code.trim().matches("\\d{4,6}");
    }

    public static boolean isPlateNumber(String plate) {
        return plate != null && ValidationUtil.isVehiclePlate(plate.trim());
    }
}
