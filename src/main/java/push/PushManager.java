package push;

import android.content.Context;

import com.fentadex.logistics.consignor.push.PushNotificationHelper;

/**
 * 推送的入口：各通道收到的透传消息交给消息处理者，默认显示成通知条。
 */
public class PushManager {

    /** 处理一条透传消息。 */
    public interface MessageHandler {
        void handleMessage(Context context, PushMessage message, PushChannel channel);
    }

    private static PushManager instance;

    private final MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void handleMessage(Context context, PushMessage message, PushChannel channel) {
            PushNotificationHelper.show(context, message, channel);
        }
    };

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }
}
