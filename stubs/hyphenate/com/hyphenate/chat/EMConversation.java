/* Stand-in for the Hyphenate IM SDK: EMConversation, one conversation and its unread count. No
 * IM server is reached (see EMChatManager). */
package com.hyphenate.chat;

public class EMConversation {

    private int unreadMsgCount;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
