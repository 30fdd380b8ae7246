package orderinfo;

/**
 * What the rating of an order needs: the order and the driver rated.
 */
public interface CommentInfo {

    long getOrderId();

    long getDriverId();

    String getDriverName();

    String getAvatarUrl();
}
