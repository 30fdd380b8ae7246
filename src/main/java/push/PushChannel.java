package push;

/**
 * 推送消息来自的通道。
 */
public enum PushChannel {
    JPUSH,
    GETUI
}
