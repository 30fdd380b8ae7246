package pay;

import android.app.Activity;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.fentadex.logistics.lib_payment.ui.PayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import payment.ClientParams;

/**
 * Opens the cash desk for a page's pay request (the order's JSON, with the caller's cancelHint).
 * The result comes back on request code {@link #REQUEST_PAY} with extras "code" (0 paid,
 * 1 cancelled, 2 failed) and "message".
 */
public class PayLauncher {

    public static final int REQUEST_PAY = 10000;

    public static void start(Activity activity, String payInfo) {
        OrderInfo orderInfo = null;
        ClientParams clientParams = null;
        try {
            Gson gson = new Gson();
            orderInfo = gson.fromJson(payInfo, OrderInfo.class);
            clientParams = gson.fromJson(payInfo, ClientParams.class);
        } catch (JsonParseException e) {
            // the cash desk reports the missing order itself
        }
        activity.startActivityForResult(PayEntryActivity.newIntent(activity, orderInfo, clientParams), REQUEST_PAY);
    }
}
