package contract;

import model.DriverListResponse;
import retrofit2.Call;

/**
 * A screen that shows the pages of a driver search.
 */
public interface DriverListView {

    void onLoadStarted();

    void onFirstPageLoaded(DriverListResponse response);

    void onNextPageLoaded(DriverListResponse response);

    void onLoadFailed(Call<DriverListResponse> call, Throwable t);
}
