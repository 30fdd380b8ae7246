package alipay;

import android.app.Activity;

import pay.PayClient;
import pay.PayResult;

/**
 * Pays a prepaid order with the Alipay client (payData is the order string it takes).
 */
public class AliPayHelper {

    public interface Listener {
        void onAliPayResult(AliPayResult result);
    }

    public void pay(Activity activity, String payData, final Listener listener) {
        new PayClient().launchPay(activity, payData, new PayClient.PayResultListener() {
            @Override
            public void onPayResult(PayResult result) {
                listener.onAliPayResult(new AliPayResult(result));
            }
        });
    }
}
