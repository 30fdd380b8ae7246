package share;

/**
 * 分享失败：渠道和错误码。
 */
public class ShareError {

    /**
     * 手机上没有能接收分享的应用
     */
    public static final int CODE_NO_APP = 101;

    private final int channel;
    private final int code;

    public ShareError(int code, int channel) {
        this.channel = channel;
        this.code = code;
    }

    public int getChannel() {
        return channel;
    }

    public int getCode() {
        return code;
    }
}
