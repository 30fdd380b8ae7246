/*
 * Backend stand-in: the places of the app's place table (src/main/res/raw/place.db) with their
 * positions, read through sqlite-jdbc; the distance between two places, as the order screen shows
 * it.
 */
package server;

import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.sqlite.SQLiteConfig;

public class PlaceArea implements BackendServer.Area {

    private static final String PLACE_TABLE = "src/main/res/raw/place.db";
    private static final double EARTH_RADIUS_KM = 6371;

    @Override
    public void register(BackendServer server) {
        // the distance in km between the places "start" and "end" (codes); "" when one is unknown
        server.session("/ymm-info-app/common/mileage", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws SQLException {
                SQLiteConfig readOnly = new SQLiteConfig();
                readOnly.setReadOnly(true);
                try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + PLACE_TABLE, readOnly.toProperties());
                     PreparedStatement query = db.prepareStatement("SELECT Lat, Lng FROM city WHERE Id = ?")) {
                    double[] start = position(query, call.number("start"));
                    double[] end = position(query, call.number("end"));
                    JsonObject answer = BackendServer.ok();
                    answer.addProperty("mileage", start == null || end == null ? "" : String.valueOf(Math.round(distance(start, end))));
                    return answer;
                }
            }
        });
    }

    /** The place's {latitude, longitude} by the position query, or null when the table has no such place. */
    private static double[] position(PreparedStatement query, long code) throws SQLException {
        query.setLong(1, code);
        try (ResultSet row = query.executeQuery()) {
            return row.next() ? new double[]{row.getDouble(1), row.getDouble(2)} : null;
        }
    }

    /** The great-circle distance in km between two {latitude, longitude} points. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
    }
}
