/* Stand-in for the Hyphenate IM SDK: EMChatManager, the conversations by peer username. No IM
 * server is reached, so no message arrives outside an open chat screen and no conversation holds
 * unread messages: getConversation answers null ("no conversation yet") for every peer. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();

    /**
     * Null when there is no conversation with this user.
     */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }
}
