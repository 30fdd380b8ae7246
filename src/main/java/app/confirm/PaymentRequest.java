package app.confirm;

/**
 * A payment to start: the target (order, message or quote), the message time, the source type (channel), the amount and the pay method.
 */
public class PaymentRequest {
    private long targetId;
    private long messageTime;
    private int sourceType;
    private int value;
    private int type;

    public PaymentRequest(long targetId, long messageTime, int sourceType, int value, int type) {
        this.targetId = targetId;
        this.messageTime = messageTime;
        this.sourceType = sourceType;
        this.value = value;
        this.type = type;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
