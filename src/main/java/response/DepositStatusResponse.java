package response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * 保证金状态
 */
public class DepositStatusResponse extends BaseResponse {

    @SerializedName("status")
    public int status;
}
