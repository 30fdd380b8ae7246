package sharing;

import com.lib.xiwei.common.statistics.StatisticsBuilder;

import share.ShareInfo;

/**
 * 一次分享：内容、可选的渠道和点选渠道时上报的统计。
 */
public class ShareParams {

    private final ShareInfo shareInfo;
    private final StatisticsBuilder statistics;
    private int[] channels = new int[0];

    public ShareParams(ShareInfo shareInfo, StatisticsBuilder statistics) {
        this.shareInfo = shareInfo;
        this.statistics = statistics;
    }

    public void setChannels(int... channels) {
        this.channels = channels;
    }

    public int[] getChannels() {
        return channels;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public StatisticsBuilder getStatistics() {
        return statistics;
    }
}
