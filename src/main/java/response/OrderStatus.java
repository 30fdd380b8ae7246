package response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * Reply of PayApi.checkOrder: the pay status of the order, 1 paid, 0 not paid.
 */
public class OrderStatus extends BaseResponse {

    public static final int STATUS_PAID = 1;

    @SerializedName("payStatus")
    private int payStatus;

    public boolean isPaid() {
        return payStatus == STATUS_PAID;
    }
}
