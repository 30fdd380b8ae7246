package smscode;

import java.util.HashMap;
import java.util.Map;

import network.ServiceFactory;
import response.CommonResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 发送短信验证码。
 */
public class SmsCodeApi {

    /**
     * 验证码的用途，服务端按 type 区分。
     */
    public enum SmsCodeType {
        GET_CODE_REGISTER(1),
        GET_CODE_MODIFY_PHONE(5);

        private final int type;

        SmsCodeType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    interface Service {
        @POST("logistics/user/getsmscode")
        Call<CommonResponse> sendCode(@Body Map<String, Object> body);
    }

    public static Call<CommonResponse> sendCode(String phone, SmsCodeType type) {
        Map<String, Object> body = new HashMap<>();
        body.put("telephone", phone);
        body.put("type", type.getType());
        return ServiceFactory.create(Service.class).sendCode(body);
    }
}
