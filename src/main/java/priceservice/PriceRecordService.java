package priceservice;

import priceapi.PriceRecordRequest;
import priceapi.PriceRecordResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A driver's price records, page by page (same path as PriceListApi).
 */
public interface PriceRecordService {

    @POST("/logistics/pos/getpricelist")
    Call<PriceRecordResponse> getPriceRecords(@Body PriceRecordRequest request);
}
