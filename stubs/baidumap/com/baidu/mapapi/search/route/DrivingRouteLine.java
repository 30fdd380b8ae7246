/* Stand-in for the Baidu map SDK: DrivingRouteLine, one route found; distance in metres. */
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private final int distance;

    DrivingRouteLine(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
