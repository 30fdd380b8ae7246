package alipay;

import pay.PayResult;

/**
 * The outcome of an Alipay payment as the cash desk reads it.
 */
public class AliPayResult {

    private final boolean success;
    private final String message;

    AliPayResult(PayResult result) {
        this.success = result.isSuccess();
        this.message = result.getResultMessage();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
