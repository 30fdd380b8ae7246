package push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条透传推送：推送 id、通知类型、标题、内容，以及点开后打开的页面地址（可空）。
 */
public class PushMessage {

    private final String pushId;
    private final int notifyType;
    private final String title;
    private final String content;
    private final String uri;

    /**
     * @throws JSONException 不是 JSON，或没有 pushId
     */
    public PushMessage(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        pushId = object.getString("pushId");
        notifyType = object.optInt("notificationType", 0);
        title = object.optString("title");
        content = object.optString("content");
        uri = object.optString("uri", null);
    }

    public String getPushId() {
        return pushId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUri() {
        return uri;
    }
}
