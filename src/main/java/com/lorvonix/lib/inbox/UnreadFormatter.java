package com.lorvonix.lib.inbox;

/**
 * 未读数的显示：超过 99 显示为 "99+"。
 */
public class UnreadFormatter {

    private static final int MAX_SHOWN = 99;

    public String format(int unreadCount) {
        return unreadCount > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(unreadCount);
    }
}
