/*
 * Phone-state listener that closes a given dialog as soon as the call state becomes ringing. Every
 * state, including ringing, is still passed on to the superclass handler.
 */
package app.util4;

import android.app.Dialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateDialogDismisser extends PhoneStateListener {
    final VoipCallTask task;
    final Dialog dialog;

    CallStateDialogDismisser(VoipCallTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // 变成RINGING状态时关闭对话框
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            dialog.dismiss();
        }

        super.onCallStateChanged(state, incomingNumber);
    }
}
