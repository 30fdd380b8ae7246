package app.util4;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class GpsCoordinateConverter {

    /**
     * Converts a GPS position sent by the server into map coordinates.
     */
    public static LatLng convert(LatLng gps) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gps);
        return converter.convert();
    }
}
