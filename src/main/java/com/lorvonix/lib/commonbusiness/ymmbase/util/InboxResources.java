package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 页面存活判断，同 {@link ContextUtil#isAlive}.
 */
public class InboxResources extends ContextUtil {
}
