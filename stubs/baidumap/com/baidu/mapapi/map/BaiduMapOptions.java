/* Stand-in for the Baidu map SDK: BaiduMapOptions, the settings a MapView is built with. */
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

    int mapType = BaiduMap.MAP_TYPE_NORMAL;

    public BaiduMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }
}
