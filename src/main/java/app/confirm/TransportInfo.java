package app.confirm;

/**
 * Last known position of a driver: how many SMS locates were made, the carrier flag, the reply number, whether a fix exists, its time and coordinates, and whether the driver is registered.
 */
public class TransportInfo {
    private int count;
    private int level;
    private String replyNumber;
    private boolean verified;
    private long timestamp;
    private double latitude;
    private double longitude;
    private boolean enabled;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(String replyNumber) {
        this.replyNumber = replyNumber;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
