package phoneapi;

import java.util.HashMap;
import java.util.Map;

import network.ServiceFactory;
import response.ModifyResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 修改手机号：用原手机号验证后直接修改，或提交身份证照片申请人工修改。
 */
public class ModifyPhoneApi {

    interface Service {
        @POST("logistics/user/checkoldphone")
        Call<ModifyResponse> checkOldPhone(@Body Map<String, Object> body);

        @POST("logistics/user/modifyphone")
        Call<ModifyResponse> modifyPhone(@Body Map<String, Object> body);

        @POST("logistics/user/modifyphonerequest")
        Call<ModifyResponse> requestModifyPhone(@Body Map<String, Object> body);
    }

    /**
     * 校验发到原手机号的验证码。
     */
    public static Call<ModifyResponse> checkOldPhone(String oldPhone, String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("telephone", oldPhone);
        body.put("code", code);
        return ServiceFactory.create(Service.class).checkOldPhone(body);
    }

    /**
     * 原手机号验证通过后，用发到新手机号的验证码修改。
     */
    public static Call<ModifyResponse> modifyPhone(String oldPhone, String newPhone, String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("oldTelephone", oldPhone);
        body.put("newTelephone", newPhone);
        body.put("code", code);
        return ServiceFactory.create(Service.class).modifyPhone(body);
    }

    /**
     * 原手机号不能用时，带两张照片（Base64）提交修改申请，由客服审核。
     */
    public static Call<ModifyResponse> modifyPhone(String oldPhone, String newPhone, String code,
                                                   int picType1, String picData1, int picType2, String picData2) {
        Map<String, Object> body = new HashMap<>();
        body.put("oldTelephone", oldPhone);
        body.put("newTelephone", newPhone);
        body.put("code", code);
        body.put("picType1", picType1);
        body.put("picData1", picData1);
        body.put("picType2", picType2);
        body.put("picData2", picData2);
        return ServiceFactory.create(Service.class).requestModifyPhone(body);
    }
}
