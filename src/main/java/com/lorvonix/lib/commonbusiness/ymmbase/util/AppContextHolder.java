package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 全局 Context，同 {@link ContextUtil}.
 */
public class AppContextHolder extends ContextUtil {
}
