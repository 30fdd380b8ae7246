package inbox;

import request.EmptyRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Inbox service: the count of messages the user has not read.
 */
public interface InboxApi {

    @POST("/ymm-basicbusiness-app/inbox/getUnreadCount")
    Call<InboxResponse> fetchInbox(@Body EmptyRequest request);
}
