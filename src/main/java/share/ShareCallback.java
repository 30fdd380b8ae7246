package share;

/**
 * 一次分享的结果。
 */
public interface ShareCallback {

    void onShared(ShareInfo shareInfo, int channel);

    void onShareFailed(ShareInfo shareInfo, ShareError error);
}
