package app.confirm;

/**
 * A fee payment: total, service fee, the order, message or quote it pays for, the update time, and the source type (1 order, 2 message, 3 quote).
 */
public class PayRequest {
    private double total;
    private long serviceFee;
    private long targetId;
    private long updateTime;
    private int sourceType;

    public PayRequest(double total, long serviceFee, long targetId, long updateTime, int sourceType) {
        this.total = total;
        this.serviceFee = serviceFee;
        this.targetId = targetId;
        this.updateTime = updateTime;
        this.sourceType = sourceType;
    }

    public double getTotal() {
        return total;
    }

    public long getServiceFee() {
        return serviceFee;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getSourceType() {
        return sourceType;
    }
}
