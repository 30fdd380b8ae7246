package com.fentadex.logistics.consignor.cargo.offshelve;

import java.util.List;

/**
 * The screen that OffShelvePresenter fills: a first page, further pages, an empty result, or a
 * stop after a failure.
 */
public interface OffShelveListView<T> {

    void onDataLoaded(List<T> items, boolean hasMore);

    void onMoreDataLoaded(List<T> items, boolean hasMore);

    void onEmpty();

    void onLoadStopped();

    void onLoadMoreStopped();
}
