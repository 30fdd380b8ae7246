/* Stand-in for the Alipay SDK client: launchPay never pays; it answers the listener, on the main
   thread after the call returns, with an unsuccessful result (payment app not available, payment
   cancelled). */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {

    public interface PayResultListener {
        void onPayResult(PayResult result);
    }

    public PayClient() {
    }

    public void launchPay(Activity activity, String orderInfo, final PayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(new PayResult(false, "支付客户端不可用，支付已取消"));
            }
        });
    }
}
