/* Stand-in for the Alipay SDK pay result: whether the payment succeeded and its message. The
   stand-in client only ever hands out unsuccessful (cancelled) results. */
package pay;

public class PayResult {

    private final boolean success;
    private final String resultMessage;

    PayResult(boolean success, String resultMessage) {
        this.success = success;
        this.resultMessage = resultMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /** The same message; consignor/uis pay callbacks read it under this name. */
    public String getReason() {
        return resultMessage;
    }
}
