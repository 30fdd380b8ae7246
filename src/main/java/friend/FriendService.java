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

import model.BaseResponse;
import network.ScreenCalls;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Gives cargo to a driver named by phone: a new cargo published and given at once, or one's own
 * cargo on the market given to a number. Its calls follow the screen (ScreenCalls).
 */
public class FriendService extends ScreenCalls {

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
}
