package imbadge;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * The count of unread chat messages from one IM user, for the badge on a chat button.
 */
public class ImUnreadCounter {

    /**
     * 0 for an empty user name or when there is no conversation with him yet.
     */
    public static int getUnreadCount(String imUsername) {
        if (TextUtils.isEmpty(imUsername)) {
            return 0;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(imUsername);
        return conversation == null ? 0 : conversation.getUnreadMsgCount();
    }
}
