package com.lorvonix.lib.im.sendpos;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 显示附近地点搜索结果的页面。
 */
public interface PoiResultView {

    void showPoiResults(List<PoiInfo> pois, boolean canLoadMore);

    void appendPoiResults(List<PoiInfo> pois, boolean canLoadMore);

    void stopRefreshing();

    void stopLoadingMore();

    void hideEmptyView();

    void showEmptyView();
}
