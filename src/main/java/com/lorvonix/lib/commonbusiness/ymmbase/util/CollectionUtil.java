package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 集合判空，同 {@link ListUtil}.
 */
public class CollectionUtil extends ListUtil {
}
