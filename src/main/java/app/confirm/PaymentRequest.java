package app.confirm;

/**
 * A payment to start: the target (order, message or quote), the message time, the channel (type:
 * 2 Alipay, 3 UnionPay, 5 WeChat), the amount and the source type (1 order, 2 message, 3 quote),
 * in the order in which PrepayTask and OrderInfoTask pass them.
 */
public class PaymentRequest {
    private long targetId;
    private long messageTime;
    private int sourceType;
    private int value;
    private int type;

    public PaymentRequest(long targetId, long messageTime, int type, int value, int sourceType) {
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
