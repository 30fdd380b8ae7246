package share;

import com.google.gson.annotations.SerializedName;

/**
 * 分享内容：标题、文字、图片（本地路径或网址）和网页地址；服务器下发的内容还带渠道号。
 */
public class ShareInfo {

    @SerializedName("channel")
    private int channelId;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("webUrl")
    private String webUrl;

    public ShareInfo(String title, String content, String imageUrl, String webUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
