/*
 * Cancel callback that AuthDialogHandler sets on the session dialog; it keeps its owning handler
 * but does nothing on cancel.
 */
package app.error;

import android.content.DialogInterface;

class SessionCancelListener implements DialogInterface.OnCancelListener {

    final AuthDialogHandler owner;

    /**
     * 构造函数。
     * 
     * @param owner 所属父类。
     */
    SessionCancelListener(AuthDialogHandler owner) {
        this.owner = owner;
    }

    /**
     * 取消回调。
     * 
     * @param dialog interface
     */
    public void onCancel(DialogInterface dialog) {
    }
}
