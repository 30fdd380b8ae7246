package orderinfo;

/**
 * The driver of an order.
 */
public interface DriverInfo {

    long getDriverId();

    String getAvatarUrl();

    boolean isAuth();

    String getDriverName();

    String getDriverTel();

    String getTruckId();

    boolean isRegistered();

    boolean isVip();
}
