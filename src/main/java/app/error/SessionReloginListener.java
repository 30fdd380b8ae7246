package app.error;

import android.content.DialogInterface;

/**
 * Relogin button of the session dialog. It forwards the click to owner.relogin.
 */
class SessionReloginListener implements DialogInterface.OnClickListener {

    final AuthDialogHandler owner;

    /**
     * 构造函数。
     * 
     * @param owner 所属父类。
     */
    SessionReloginListener(AuthDialogHandler owner) {
        this.owner = owner;
    }

    /**
     * 点击处理。
     * 
     * @param dialog interface
     * @param which integer
     */
    public void onClick(DialogInterface dialog, int which) {
        owner.relogin();
    }
}
