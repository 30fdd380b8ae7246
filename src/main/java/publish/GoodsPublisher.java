package publish;

import com.fentadex.logistics.consignor.model.MyGoods;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResultCallback;

import model.BaseResponse;
import network.ScreenResults;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 发布货源，或发布并指定给一位车主。结果交给 ResultCallback：result 不为 1 时 onError 收到
 * ResultCodeException。inactivate 之后到达的结果等到 activate 时再交出。
 */
public class GoodsPublisher extends ScreenResults {

    interface PublishApi {
        @POST("/logistics/cargo/newcargo")
        Call<PublishResult> publish(@Body JsonObject goods);

        @POST("/logistics/cargo/newasigncargo")
        Call<AssignResult> assign(@Body JsonObject goods);
    }

    public static class PublishResult extends BaseResponse {
        @SerializedName("points")
        private int points;

        public int getPoints() {
            return points;
        }
    }

    public static class AssignResult extends BaseResponse {
        /**
         * 指定后生成的订单 id
         */
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }
    }

    public void publish(MyGoods goods, ResultCallback<PublishResult> callback) {
        ServiceFactory.create(PublishApi.class).publish(toJson(goods)).enqueue(new DeliveringCallback<>(callback));
    }

    public void assign(MyGoods goods, String driverTelephone, ResultCallback<AssignResult> callback) {
        JsonObject body = toJson(goods);
        body.addProperty("driverTelephone", driverTelephone);
        ServiceFactory.create(PublishApi.class).assign(body).enqueue(new DeliveringCallback<>(callback));
    }

    /**
     * The server reads the chosen truck lengths, e.g. "4.2,6.8", under "truckLength".
     */
    private JsonObject toJson(MyGoods goods) {
        JsonObject json = new Gson().toJsonTree(goods).getAsJsonObject();
        json.addProperty("truckLength", goods.getTruckLengthSet());
        return json;
    }

    private class DeliveringCallback<T extends BaseResponse> implements Callback<T> {
        private final ResultCallback<T> callback;

        DeliveringCallback(ResultCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, final Response<T> response) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    T body = response.body();
                    if (body == null) {
                        callback.onError(new HttpException(response));
                    } else if (!body.isSuccess()) {
                        callback.onError(new ResultCodeException(body.getResult(), body.getErrorMsg()));
                    } else {
                        callback.onSuccess(body);
                    }
                    callback.onComplete();
                }
            });
        }

        @Override
        public void onFailure(Call<T> call, final Throwable t) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onError(t);
                    callback.onComplete();
                }
            });
        }
    }
}
