/*
 * Receives route-planning callbacks for MileageFragment and acts only on driving results; the
 * walking and transit callbacks have empty bodies. A successful driving search is handed to the
 * fragment's showRouteResult, and selected failure codes become alert dialogs.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import app.util4.UiUtils;

class MileageRouteResultListener implements OnGetRoutePlanResultListener {

    final MileageFragment mileageFragment;

    MileageRouteResultListener(MileageFragment mileageFragment){
        this.mileageFragment = mileageFragment;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {


    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // The progress dialog is dismissed before any check, so it closes on every outcome. That
        // includes error codes matching no branch, which show nothing more.
        mileageFragment.progressDialog.dismiss();
        if (SearchResult.ERRORNO.NO_ERROR == result.error) {
            mileageFragment.showRouteResult(result);
        } else if (SearchResult.ERRORNO.RESULT_NOT_FOUND == result.error) {
            // The failure messages say that no drivable route was found, that the address is wrong
            // (for both ambiguity codes), or that start and destination are too close.
            UiUtils.showAlertDialog("未找到可行驶路线！", mileageFragment.getActivity());
        } else if (SearchResult.ERRORNO.AMBIGUOUS_KEYWORD == result.error) {
            UiUtils.showAlertDialog("查询地址有误！", mileageFragment.getActivity());
        } else if (SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR == result.error) {
            UiUtils.showAlertDialog("查询地址有误！", mileageFragment.getActivity());
        } else if (SearchResult.ERRORNO.ST_EN_TOO_NEAR == result.error) {
            UiUtils.showAlertDialog("出发地与目的地距离太近！", mileageFragment.getActivity());
        }
    }

}
