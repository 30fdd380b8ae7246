/* Stand-in for the UnionPay SDK launcher: launch never pays and opens no payment screen; it tells
   the user the payment app is not available and sends the calling activity's onActivityResult a
   cancelled result (extra "pay_result" = "cancel", as the callers parse it). */
package payproxy;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

public class PayProxy {

    /** Request code the result comes back under (the callers do not check it). */
    private static final int REQUEST_CODE_PAY = 10;

    public static void launch(Activity activity, String tradeNumber, boolean testMode) {
        Toast.makeText(activity, "支付客户端不可用，支付已取消", Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        PendingIntent result = activity.createPendingResult(REQUEST_CODE_PAY, data,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            result.send();
        } catch (PendingIntent.CanceledException e) {
            // the activity is gone; nobody waits for the result
        }
    }
}
