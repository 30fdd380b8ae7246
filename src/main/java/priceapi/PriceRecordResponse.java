package priceapi;

import com.fentadex.logistics.consignor.model.PriceRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * A page of price records, in "list".
 */
public class PriceRecordResponse extends BaseResponse {

    @SerializedName("list")
    private List<PriceRecord> list;

    public List<PriceRecord> getList() {
        return list;
    }
}
