package orderinfo;

/**
 * The payment of an order.
 */
public interface PaymentInfo {

    long getOrderId();

    int getOrderPayStatus();

    /** fee in fen */
    int getOrderCargoFee();

    long getOrderCreatTime();
}
