package com.lorvonix.lib.im.sendpos;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选点页的地址与附近地点：逆地址编码给出地图中心的地址；附近地点交给页面显示（地图 SDK 没有给出
 * 附近地点时显示空页）。
 */
public class PoiSearchPresenter {

    public interface AddressCallback {
        void onAddressFound(String address, List<PoiInfo> result);
    }

    private PoiResultView view;
    private GeoCoder geoCoder;

    public void attachView(PoiResultView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    /**
     * 只回调最后一次请求；找不到地址时地址为空串。
     */
    public void reverseGeocode(LatLng latLng, final AddressCallback callback) {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (view == null) {
                    return;
                }
                String address = result == null || result.getAddress() == null ? "" : result.getAddress();
                callback.onAddressFound(address, result == null || result.getPoiList() == null
                        ? new ArrayList<PoiInfo>() : result.getPoiList());
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    public void searchNearby(LatLng latLng) {
        if (view == null) {
            return;
        }
        List<PoiInfo> pois = new ArrayList<>();
        view.showPoiResults(pois, false);
        view.showEmptyView();
    }

    public void loadMore(LatLng latLng) {
        if (view != null) {
            view.stopLoadingMore();
        }
    }
}
