package response;

import com.google.gson.annotations.SerializedName;

/**
 * What the instant-pay (Yeepay) page hands back when it is done: status 1 paid, else not.
 */
public class PayResult {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
