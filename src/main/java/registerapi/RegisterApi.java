package registerapi;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.model.AppPrefs;
import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 注册：手机号加短信验证码注册货主账号，成功后保存账号、令牌和会话，即为已登录。
 */
public class RegisterApi {

    /** 货主 */
    private static final int USER_TYPE_CONSIGNOR = 2;
    /** 请求来源：客户端 */
    private static final int FROM_APP = 6;

    public static class RegisterResponse extends BaseResponse {
        long id;
        String token;
        int heartBeat;

        public long getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }

    interface Service {
        @Headers(ServiceFactory.NO_LOGIN + ": true")
        @POST("logistics/user/registerverify")
        Call<RegisterResponse> register(@Body Map<String, Object> body);
    }

    public static Call<RegisterResponse> createRegisterCall(String phone, String verifyCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("telephone", phone);
        body.put("verifyCode", verifyCode);
        body.put("from", FROM_APP);
        body.put("userType", USER_TYPE_CONSIGNOR);
        return ServiceFactory.create(Service.class).register(body);
    }

    /**
     * 注册成功时先保存账号（手机号、令牌、用户 id）和服务端给的会话，再交给 callback。
     */
    public static Callback<RegisterResponse> createRegisterCallback(final String phone, final Callback<RegisterResponse> callback) {
        return new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                RegisterResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    String session = response.headers().get("YSession");
                    if (!TextUtils.isEmpty(session)) {
                        AppPrefs.setCookieToken(session);
                    }
                    if (body.heartBeat > 0) {
                        AppPrefs.setHeartBeat(body.heartBeat < 60 ? 300 : body.heartBeat);
                    }
                    AppPrefs.saveAccount(phone, body.getToken(), body.getId());
                    AppPrefs.setUserId(body.getId());
                    AppPrefs.setLoggedIn(true);
                    AppPrefs.setUserType(USER_TYPE_CONSIGNOR);
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }
        };
    }
}
