package friend;

import android.content.Context;

import com.fentadex.logistics.consignor.cargo.blackboard.AssignResult;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardApi;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardRequests;
import com.fentadex.logistics.consignor.model.MyGoods;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Gives cargo to a driver named by phone: a new cargo published and given at once, or one's own
 * cargo on the market given to a number. Calls made while the screen is not active (before its
 * onResume) are sent when it becomes active; calls in flight when it stops being active are
 * cancelled, so their callbacks only finish.
 */
public class FriendService {

    interface Api {
        @POST("/logistics/cargo/newasigncargo")
        Call<Result> assignGoods(@Body JsonObject request);
    }

    /** Reply of a cargo published and given at once: the order id. */
    public static class Result extends BaseResponse {
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }
    }

    /** A callback whose success goes to onResult. */
    public abstract static class Callback<T> extends ApiCallback<T> {
        public Callback(Context context) {
            super(context);
        }

        public abstract void onResult(T result);

        @Override
        public void onSuccess(T result) {
            onResult(result);
        }
    }

    private boolean active;
    private final List<Call> pending = new ArrayList<Call>();
    private final List<retrofit2.Callback> pendingCallbacks = new ArrayList<retrofit2.Callback>();
    private final List<Call> inFlight = new ArrayList<Call>();

    /** Publishes the goods and gives them to the driver of the number. */
    public void assignGoods(MyGoods goods, String tel, ApiCallback<Result> callback) {
        JsonObject request = new Gson().toJsonTree(goods).getAsJsonObject();
        request.addProperty("driverTelephone", tel);
        enqueue(ServiceFactory.create(Api.class).assignGoods(request), callback);
    }

    /** Gives one's own cargo on the market to a number (that may have no account). */
    public void assignToUnregistered(BlackboardRequests.AssignByTelephoneRequest request, Callback<AssignResult> callback) {
        enqueue(ServiceFactory.create(BlackboardApi.class).assignByTelephone(request), callback);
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
