package share;

import java.util.List;

/**
 * 分享面板的过程：打开、点选渠道、结束。
 */
public interface ShareListener {

    void onStart(List<ShareInfo> infoList);

    void onComplete(List<ShareInfo> infoList);

    void onItemClick(ShareInfo info, int channelId);
}
