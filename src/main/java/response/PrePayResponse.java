package response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of PayApi.prePay: the channel to pay on and what its client needs (payData).
 */
public class PrePayResponse extends BaseResponse {

    @SerializedName("channel")
    private String channel;

    @SerializedName("payData")
    private String payData;

    public String getChannel() {
        return channel;
    }

    public String getPayData() {
        return payData;
    }
}
