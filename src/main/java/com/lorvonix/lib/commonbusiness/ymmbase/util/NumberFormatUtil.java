package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字显示：最多保留两位小数，去掉末尾的 0，例如 12.50 → "12.5"，3.00 → "3"。
 */
public class NumberFormatUtil {

    public static String format(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }
}
