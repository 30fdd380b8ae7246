package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情等无法保存的字符（UTF-16 代理对与其他符号类字符）。
 */
public class InputTextFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean drop = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
            if (drop && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!drop && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input unchanged
        return kept;
    }
}
