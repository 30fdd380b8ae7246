package assign;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import app.model.Friend;
import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Looks up the user of a phone number and asks a driver for his position (he becomes a friend).
 * Calls made while the screen is not active (before its onResume) are sent when it becomes
 * active; calls in flight when it stops being active are cancelled, so their callbacks only
 * finish.
 */
public class AssignService {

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

    private boolean active;
    private final List<Call> pending = new ArrayList<Call>();
    private final List<retrofit2.Callback> pendingCallbacks = new ArrayList<retrofit2.Callback>();
    private final List<Call> inFlight = new ArrayList<Call>();

    public void checkFriend(String tel, ApiCallback<CheckResult> callback) {
        enqueue(ServiceFactory.create(Api.class).checkFriend(new CheckRequest(tel)), callback);
    }

    public void requestAddFriend(long userId, ApiCallback<Result> callback) {
        enqueue(ServiceFactory.create(Api.class).requestAddFriend(new AddFriendRequest(userId)), callback);
    }

    public void activate() {
        active = true;
        for (int i = 0; i < pending.size(); i++) {
            enqueue(pending.get(i), pendingCallbacks.get(i));
        }
        pending.clear();
        pendingCallbacks.clear();
    }

    public void inactivate() {
        active = false;
        for (Call call : inFlight) {
            call.cancel();
        }
        inFlight.clear();
    }

    @SuppressWarnings("unchecked")
    private void enqueue(Call call, retrofit2.Callback callback) {
        if (!active) {
            pending.add(call);
            pendingCallbacks.add(callback);
            return;
        }
        inFlight.add(call);
        call.enqueue(callback);
    }
}
