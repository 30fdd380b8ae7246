package orderinfo;

/**
 * The cargo of an order, as the order detail blocks show it.
 */
public interface OrderInfo {

    int getStart();

    int getEnd();

    long getUpdateTime();

    String getTruckLengths();

    int getTruckType();

    double getWeight();

    double getCapacity();

    /** freight in yuan */
    long getFreight();

    String getLoadTime();

    String getCargoName();

    String getLoadType();

    String getRemark();

    String getPayMethod();

    int getCargoType();

    long getOrderCreateTime();
}
