package payment;

import android.content.Context;

/**
 * Keeps the time of the last completed payment, so that a payment is not started again right
 * after one completed (a second tap while the first cash desk closes).
 */
public class PayState {

    private static final String PREFS = "pay_state";
    private static final String KEY_PAID_AT = "paid_at";
    /** How long after a completed payment no new one starts. */
    private static final long PAID_GUARD_MILLIS = 3000;

    public static void markPaid(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_PAID_AT, System.currentTimeMillis()).apply();
    }

    public static boolean canPay(Context context) {
        long paidAt = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_PAID_AT, 0);
        long since = System.currentTimeMillis() - paidAt;
        return since < 0 || since >= PAID_GUARD_MILLIS;
    }
}
