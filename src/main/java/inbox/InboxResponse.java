package inbox;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of InboxApi.fetchInbox.
 */
public class InboxResponse extends BaseResponse {

    @SerializedName("unreadCount")
    public int unreadCount;
}
