package response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * Reply of PayApi.getPayChannels: the channels shown at once and those behind "more".
 */
public class PayChannelResponse extends BaseResponse {

    @SerializedName("channelList")
    private ChannelList channelList;

    public ChannelList getChannelList() {
        return channelList;
    }

    public static class ChannelList {

        @SerializedName("defaultChannels")
        private List<Channel> defaultChannels;

        @SerializedName("moreChannels")
        private List<Channel> moreChannels;

        public ChannelList(List<Channel> defaultChannels, List<Channel> moreChannels) {
            this.defaultChannels = defaultChannels;
            this.moreChannels = moreChannels;
        }

        public List<Channel> getDefaultChannels() {
            return defaultChannels;
        }

        public List<Channel> getMoreChannels() {
            return moreChannels;
        }
    }

    /**
     * One pay channel: its type ("2" Alipay, "3"/"5" WeChat, "6" bank card), name, description,
     * discount text and icon.
     */
    public static class Channel {

        @SerializedName("type")
        private String type;

        @SerializedName("name")
        private String name;

        @SerializedName("desc")
        private String desc;

        @SerializedName("discount")
        private String discount;

        @SerializedName("iconUrl")
        private String iconUrl;

        public Channel(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getDiscount() {
            return discount;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        /** Channels are the same when their type is. */
        @Override
        public boolean equals(Object o) {
            return o instanceof Channel && type != null && type.equals(((Channel) o).type);
        }

        @Override
        public int hashCode() {
            return type == null ? 0 : type.hashCode();
        }
    }
}
