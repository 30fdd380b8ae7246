/* Stand-in for the Hyphenate IM SDK: EMClient, the entry to the chat manager. No IM server is
 * reached (see EaseChatFragment). */
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
