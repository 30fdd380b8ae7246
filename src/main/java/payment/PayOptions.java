package payment;

/**
 * How a pay screen shows itself to its caller.
 */
public class PayOptions {

    private boolean showLoading;

    public boolean isShowLoading() {
        return showLoading;
    }

    public PayOptions setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }
}
