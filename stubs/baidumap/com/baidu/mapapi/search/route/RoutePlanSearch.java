/* Stand-in for the Baidu map SDK: RoutePlanSearch. No road network is at hand, so a driving
 * search answers with one straight route between the two points the caller gives, its distance
 * the great-circle distance in metres (NO_ERROR); without both points it answers
 * RESULT_NOT_FOUND, for two equal points ST_EN_TOO_NEAR. The answer comes through the listener
 * on the calling thread's looper, after the call returns (so a listener set right after the call
 * gets it). */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_METRES = 6371000.0;

    private OnGetRoutePlanResultListener listener;
    private final Handler handler;
    private boolean destroyed;

    private RoutePlanSearch() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result = plan(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        if (option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        int distance = (int) Math.round(greatCircle(option.from.location, option.to.location));
        if (distance == 0) {
            return new DrivingRouteResult(SearchResult.ERRORNO.ST_EN_TOO_NEAR, null);
        }
        return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                Collections.singletonList(new DrivingRouteLine(distance)));
    }

    private static double greatCircle(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
