package assign;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ApiCallback;

import app.model.Friend;
import model.BaseResponse;
import network.ScreenCalls;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Looks up the user of a phone number and asks a driver for his position (he becomes a friend).
 * Its calls follow the screen (ScreenCalls).
 */
public class AssignService extends ScreenCalls {

    interface Api {
        @POST("/logistics/pos/search")
        Call<CheckResult> checkFriend(@Body CheckRequest request);

        @POST("/logistics/pos/ask")
        Call<Result> requestAddFriend(@Body AddFriendRequest request);
    }

    static class CheckRequest {
        @SerializedName("telephone")
        String telephone;

        CheckRequest(String telephone) {
            this.telephone = telephone;
        }
    }

    static class AddFriendRequest {
        @SerializedName("userId")
        long userId;

        AddFriendRequest(long userId) {
            this.userId = userId;
        }
    }

    /** The user of the number (result -10: the number has no account). */
    public static class CheckResult extends BaseResponse {
        @SerializedName("info")
        private Friend info;

        public Friend getFriend() {
            return info;
        }
    }

    /** Reply of a position request: smsLocate 1 when the driver has agreed already. */
    public static class Result extends BaseResponse {
        @SerializedName("smsLocate")
        private int smsLocate;

        public int getSmsLocate() {
            return smsLocate;
        }
    }

    public void checkFriend(String tel, ApiCallback<CheckResult> callback) {
        enqueue(ServiceFactory.create(Api.class).checkFriend(new CheckRequest(tel)), callback);
    }

    public void requestAddFriend(long userId, ApiCallback<Result> callback) {
        enqueue(ServiceFactory.create(Api.class).requestAddFriend(new AddFriendRequest(userId)), callback);
    }
}
