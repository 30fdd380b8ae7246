package com.lorvonix.lib.util;

/**
 * 城市等编码的转换，同 {@link NumberUtil}.
 */
public class CodeUtil extends NumberUtil {
}
