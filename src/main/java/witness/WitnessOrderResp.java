package witness;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * The witness (存证) state of one order: its seal image, its protocol page and its complaint page.
 * Empty urls mean the order is not witnessed.
 */
public class WitnessOrderResp extends BaseResponse {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("sealUrl")
    public String sealUrl;

    @SerializedName("protocolUrl")
    public String protocolUrl;

    @SerializedName("complainUrl")
    public String complainUrl;
}
