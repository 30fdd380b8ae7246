/*
 * Holds one place: a name, city, latitude and longitude, address and an integer code. The
 * constructor sets all of them, and plain setters change them without checks.
 */
package app.model;

public class PlaceInfo {
    /**
     * Arguments map by position: lat becomes latitude and lon becomes longitude. Swapping the two
     * still compiles but stores the wrong coordinates.
     */
    public PlaceInfo(String name_, String city_, double lat, double lon, String addr, int code_) {
        name = name_;
        city = city_;
        latitude = lat;
        longitude = lon;
        address = addr;
        code = code_;
    }
    private String name;
    private String city;
    private double latitude;
    private double longitude;
    private String address;
    private int code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


}
