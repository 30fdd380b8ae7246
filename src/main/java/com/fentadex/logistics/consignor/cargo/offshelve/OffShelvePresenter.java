package com.fentadex.logistics.consignor.cargo.offshelve;

import android.content.Context;

import com.fentadex.logistics.consignor.network.LoadableCallback;

import java.util.ArrayList;
import java.util.List;

import cargodata.CargoItem;
import cargodata.CargoListRequest;
import network.ServiceFactory;
import response.DataResponse;
import retrofit2.Call;

/**
 * Loads off-shelf cargo page by page for an OffShelveListView. A page shorter than the page size
 * means there is no more. Replies that arrive between inactivate and activate are handed over on
 * activate.
 */
public class OffShelvePresenter<V extends OffShelveListView<CargoItem>> {

    private final V view;
    private CargoListRequest request;
    private LoadableCallback<DataResponse<List<CargoItem>>> loadCallback;
    private LoadableCallback<DataResponse<List<CargoItem>>> loadMoreCallback;
    private boolean active = true;

    public OffShelvePresenter(V view) {
        this.view = view;
    }

    /**
     * Loads the first page of the given filters.
     */
    public void load(Context context, CargoListRequest request) {
        this.request = request;
        request.setPageNo(1);
        loadMoreCallback = null;
        loadCallback = new LoadableCallback<DataResponse<List<CargoItem>>>(context) {
            @Override
            public void onPostData(DataResponse<List<CargoItem>> data) {
                super.onPostData(data);
                List<CargoItem> items = data == null ? null : data.getInfo();
                if (items == null || items.isEmpty()) {
                    view.onEmpty();
                } else {
                    view.onDataLoaded(items, hasMore(items));
                }
            }

            @Override
            public void onPostError(Call<DataResponse<List<CargoItem>>> call, Throwable throwable) {
                super.onPostError(call, throwable);
                view.onLoadStopped();
            }
        };
        enqueue(loadCallback);
    }

    /**
     * Loads the page after the last one loaded, with the same filters.
     */
    public void loadMore(Context context) {
        if (request == null) {
            return;
        }
        // The page number moves on now and moves back if the page fails.
        request.setPageNo(request.getPageNo() + 1);
        loadMoreCallback = new LoadableCallback<DataResponse<List<CargoItem>>>(context) {
            @Override
            public void onPostData(DataResponse<List<CargoItem>> data) {
                super.onPostData(data);
                view.onLoadMoreStopped();
                if (loadMoreCallback != this) {
                    return;
                }
                List<CargoItem> items = data == null || data.getInfo() == null
                        ? new ArrayList<CargoItem>() : data.getInfo();
                view.onMoreDataLoaded(items, hasMore(items));
            }

            @Override
            public void onPostError(Call<DataResponse<List<CargoItem>>> call, Throwable throwable) {
                super.onPostError(call, throwable);
                view.onLoadMoreStopped();
                if (loadMoreCallback != this) {
                    return;
                }
                request.setPageNo(request.getPageNo() - 1);
            }
        };
        enqueue(loadMoreCallback);
    }

    public void activate() {
        active = true;
        if (loadCallback != null) {
            loadCallback.activate();
        }
        if (loadMoreCallback != null) {
            loadMoreCallback.activate();
        }
    }

    public void inactivate() {
        active = false;
        if (loadCallback != null) {
            loadCallback.inactivate();
        }
        if (loadMoreCallback != null) {
            loadMoreCallback.inactivate();
        }
    }

    private boolean hasMore(List<CargoItem> items) {
        return items.size() >= request.getPageSize();
    }

    private void enqueue(LoadableCallback<DataResponse<List<CargoItem>>> callback) {
        if (!active) {
            callback.inactivate();
        }
        ServiceFactory.create(OffShelveApi.class).getCargoList(request).enqueue(callback);
    }
}
