package com.lorvonix.lib.util;

import com.lorvonix.lib.commonbusiness.ymmbase.util.InputTextFilter;

/**
 * 输入过滤，同 {@link InputTextFilter}.
 */
public class TextInputFilter extends InputTextFilter {
}
