/*
 * Reads the identity review flag and the avatar review flag for AppPrefs.getUserId() on every
 * call, with nothing cached, and shows at most one AuthAlertDialog for the state that blocks the
 * user. Each check returns true when the user may go on and false when it stopped them. Every
 * dialog's OK button gets a listener from this package. That listener keeps this object as its
 * owner and uses its context and startIntent to open the matching submission screen, or it does
 * nothing.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;

import app.model.AppPrefs;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AuthAlertDialog;

/**
 * 认证状态弹窗
 */

public class AuthStatusDialogs {
    /**
     * Package-private so the listeners can build their intents with this context.
     */
    Context context;

    public AuthStatusDialogs(Context context) {
        this.context = context;
    }

    private String getResourceString(int id) {
        return context.getString(id);
    }

    /**
     * Package-private hook that the listeners use to launch screens through this object's context.
     */
    void startIntent(Intent intent) {
        context.startActivity(intent);
    }

    // 认证状态：0 未提交，-1 认证失败，2 审核中
    public boolean checkAuthentication() {
        boolean flag = true;
        // Both flags are looked up for the same user id, so they describe one user.
        int authFlg = AppPrefs.getAuthenticateFlag(AppPrefs.getUserId());
        int avatarAuthFlg = AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId());
        // Set once an identity dialog is shown, so the avatar branch below cannot show a second
        // dialog.
        boolean handled = false;
        // Identity not submitted: if there is no avatar either, the user goes to registration;
        // otherwise the user goes to identity submission.
        if (0 == authFlg){
            // 身份信息、头像信息都没有提交
            if (0 == avatarAuthFlg){
                showNotSubmittedDialog();
                handled = true;
                flag = false;
            }
            else {
                showNotAuthenticatedDialog();
                handled = true;
                flag = false;
            }
        }else if (-1 == authFlg){
            if (0 == avatarAuthFlg){
                showNotSubmittedDialog();
                handled = true;
                flag = false;
            }
            else {
                showAuthFailedDialog();
                handled = true;
                flag = false;
            }
        }else if (2 == authFlg){
            // Identity under review blocks without a dialog here. handled stays false, so a
            // missing (0) or failed (-1) avatar still shows its dialog, and any other avatar value
            // gives false with no dialog.
            flag = false;
        }
        // Reached for identity flag 2, or for any value other than 0, -1 and 2. For example,
        // identity 1 with avatar 1 or avatar 2 shows nothing and returns true.
        if (!handled){
            if (0 == avatarAuthFlg){
                showAvatarNotSubmittedDialog();
                flag = false;
            }
            else if (-1 == avatarAuthFlg){
                showAvatarAuthFailedDialog();
                flag = false;
            }
        }
        return flag;
    }

    private void showAuthFailedDialog() {
        // Failure-style dialog whose button reopens identity submission.
        AuthAlertDialog alert = new AuthAlertDialog(context, 1,
                getResourceString(R.string.check_fail),
                getResourceString(R.string.alert_authenticated_fail),
                R.drawable.ic_id_auth_white, true, getResourceString(R.string.submit_for_check_again));
        alert.setOkListener(new AuthenticateAgainListener(this));
        alert.show();
    }


    private void showNotSubmittedDialog() {
        // Same title, message and button text as showNotAuthenticatedDialog; only the listener
        // differs, and it opens registration instead.
        AuthAlertDialog alert = new AuthAlertDialog(context, 0,
                getResourceString(R.string.not_submit_for_check),
                getResourceString(R.string.alert_not_authenticated),
                R.drawable.ic_id_auth_white, true, getResourceString(R.string.submit_for_check));
        alert.setOkListener(new RegisterThirdListener(this));
        alert.show();
    }

    private void showAvatarNotSubmittedDialog() {
        AuthAlertDialog alert = new AuthAlertDialog(context, 0,
                getResourceString(R.string.not_submit_for_check),
                getResourceString(R.string.alert_avatar_not_authenticated),
                R.drawable.ic_id_auth_white, true, getResourceString(R.string.submit_for_check));
        alert.setOkListener(new AvatarAuthRequiredListener(this));
        alert.show();
    }

    private void showAvatarAuthFailedDialog() {
        AuthAlertDialog alert = new AuthAlertDialog(context, 1,
                getResourceString(R.string.check_fail),
                getResourceString(R.string.alert_avatar_authenticate_fail),
                R.drawable.ic_id_auth_white, true, getResourceString(R.string.submit_for_check_again));
        alert.setOkListener(new AvatarAuthAgainListener(this));
        alert.show();
    }

    private void showNotAuthenticatedDialog() {
        AuthAlertDialog alert = new AuthAlertDialog(context, 0,
                getResourceString(R.string.not_submit_for_check),
                getResourceString(R.string.alert_not_authenticated),
                R.drawable.ic_id_auth_white, true, getResourceString(R.string.submit_for_check));
        alert.setOkListener(new AuthenticateSubmitListener(this));
        alert.show();
    }

    /**
     * Only avatar flag 2 blocks here; every other value, including 0 and -1, returns true with no
     * dialog.
     */
    public boolean checkPayAuthOngoing() {
        boolean flag = true;
        int avatarAuthFlg = AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId());
        if (2 == avatarAuthFlg) {
            flag = false;
            showPayAuthOngoingDialog(context);
        }
        return flag;
    }

    /**
     * Static and given the context directly, because its button listener keeps no owner.
     */
    private static void showPayAuthOngoingDialog(Context context) {
        AuthAlertDialog alert = new AuthAlertDialog(context, 2,
                context.getString(R.string.check_ongoing),
                context.getString(R.string.alert_authenticate_ongoing_for_pay),
                R.drawable.ic_auth_ongoing, true, context.getString(R.string.ok));
        alert.setOkListener(new NoOpClickListener());
        alert.show();
    }

    /**
     * Same test as checkPayAuthOngoing; only the message and the listener differ.
     */
    public boolean checkApplyMemberOngoing() {
        boolean flag = true;
        int avatarAuthFlg = AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId());
        if (2 == avatarAuthFlg) {
            flag = false;
            showApplyMemberOngoingDialog();
        }
        return flag;
    }

    private void showApplyMemberOngoingDialog() {
        AuthAlertDialog alert = new AuthAlertDialog(context, 2,
                getResourceString(R.string.check_ongoing),
                getResourceString(R.string.alert_authenticate_ongoing_for_apply_member),
                R.drawable.ic_auth_ongoing, true, getResourceString(R.string.ok));
        alert.setOkListener(new NoOpOwnerClickListener(this));
        alert.show();
    }
}
