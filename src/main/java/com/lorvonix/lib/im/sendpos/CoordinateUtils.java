package com.lorvonix.lib.im.sendpos;

import com.baidu.mapapi.model.LatLng;

/**
 * 坐标比较。
 */
class CoordinateUtils {

    /** 差在 1e-6 度（约 0.1 米）以内算同一点；任一为空时不同。 */
    static boolean isSame(LatLng a, LatLng b) {
        return a != null && b != null
                && Math.abs(a.latitude - b.latitude) < 1e-6
                && Math.abs(a.longitude - b.longitude) < 1e-6;
    }
}
