/* Stand-in for the Baidu map SDK: DrivingRouteResult, the routes a driving search found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        this.error = error;
        this.routeLines = routeLines;
    }

    /** Null when nothing was found. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
