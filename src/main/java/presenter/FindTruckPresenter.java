package presenter;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import contract.DriverListView;
import model.DriverListPageRequest;
import model.DriverListRequest;
import model.DriverListResponse;
import model.DriverListItem;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Loads the pages of the truck search on a route for a DriverListView: the first page by route,
 * truck type and length, further pages by the filter's ranges after the last truck shown.
 */
public class FindTruckPresenter {

    interface Service {
        @POST("/logistics/truck/searchv3")
        Call<DriverListResponse> firstPage(@Body DriverListRequest request);

        @POST("/logistics/truck/searchv2")
        Call<DriverListResponse> nextPage(@Body DriverListPageRequest request);
    }

    private final DriverListView view;

    public FindTruckPresenter(DriverListView view) {
        this.view = view;
    }

    public void loadFirstPage(DriverListRequest request) {
        view.onLoadStarted();
        ServiceFactory.create(Service.class).firstPage(request).enqueue(new PageCallback(true));
    }

    public void loadNextPage(DriverListPageRequest request) {
        view.onLoadStarted();
        ServiceFactory.create(Service.class).nextPage(request).enqueue(new PageCallback(false));
    }

    private class PageCallback extends ResponseCallback<DriverListResponse> {
        private final boolean firstPage;

        PageCallback(boolean firstPage) {
            this.firstPage = firstPage;
        }

        @Override
        protected void onSuccessResponse(DriverListResponse response) {
            for (DriverListItem driver : response.getList()) {
                driver.setRequestId(response.getRequestId());
            }
            if (firstPage) {
                view.onFirstPageLoaded(response);
            } else {
                view.onNextPageLoaded(response);
            }
        }

        @Override
        public void onFailure(Call<DriverListResponse> call, Throwable t) {
            view.onLoadFailed(call, t);
        }
    }
}
