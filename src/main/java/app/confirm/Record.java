package app.confirm;

/**
 * A record to pay: payee name, contact, note, the total in fen (updatedAt), amount, order, payer, driver and order type.
 */
public class Record {
    private String name;
    private String code;
    private String note;
    private long updatedAt;
    private double amount;
    private long orderId;
    private long payerId;
    private long driverId;
    private int orderType;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public double getAmount() {
        return amount;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getPayerId() {
        return payerId;
    }

    public long getDriverId() {
        return driverId;
    }

    public int getOrderType() {
        return orderType;
    }
}
