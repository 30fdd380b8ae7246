package chat;

import android.content.Context;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.model.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat session of the logged-in user: the login check before a chat opens, and the peers'
 * avatars by IM username for the chat screen.
 */
public class ChatSessionHelper {

    public interface Callback {
        void onError(String errMsg);

        void onSuccess();

        void onCancel();
    }

    private static final Map<String, String> avatars = new HashMap<>();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The chat runs under the app login: with no logged-in user (or another user than userId)
     * there is no session to chat in.
     */
    public static void load(Context context, long userId, Callback callback) {
        if (!UserSession.isLoggedIn() || userId == 0 || userId != UserSession.getUserId()) {
            callback.onError("请先登录");
            return;
        }
        init(context);
        callback.onSuccess();
    }

    public static void cacheAvatar(String username, String avatarUrl) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        synchronized (avatars) {
            avatars.put(username, avatarUrl);
        }
    }
}
