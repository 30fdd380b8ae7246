/*
 * A banner that asks the user to finish identity authentication before withdrawing. refresh asks
 * AccountApi for the withdraw permission and posts both the withdraw switch and the whole response
 * on EventBus. It then shows the banner with the server's message, or hides it, according to
 * needShowAlert. The next button starts IdentityAuthActivity for a result, and the host activity
 * is expected to pass that result to onAuthResult, which hides the banner and refreshes when
 * authentication succeeds.
 */
package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.usercenter.accountlist.AccountListFragment;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.auth.IdentityAuthActivity;
import com.fentadex.logistics.consignor.usercenter.account.AccountApi;
import com.fentadex.logistics.consignor.usercenter.account.UserAccountActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

import request.EmptyRequest;
import network.ServiceFactory;

public class WithdrawPermAlertHolder extends FrameLayout {

    /**
     * Request code used to start IdentityAuthActivity; the host's onActivityResult receives this
     * value.
     */
    public static final int REQUEST_IDENTITY_AUTH = 23;

    private TextView infoText;
    private TextView nextButton;

    public WithdrawPermAlertHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this FrameLayout, so the findViewById calls below search
        // the inflated children.
        inflate(context, R.layout.layout_withdraw_perm_alert, this);
        infoText = (TextView) findViewById(R.id.tv_info_msg);
        nextButton = (TextView) findViewById(R.id.tv_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view's context to be a UserAccountActivity; any other
                // context throws ClassCastException when the button is clicked.
                UserAccountActivity activity = (UserAccountActivity) getContext();
                activity.startActivityForResult(
                        new Intent(activity, IdentityAuthActivity.class),
                        REQUEST_IDENTITY_AUTH);
            }
        });
    }


    public void refresh() {
        EmptyRequest request = new EmptyRequest();
        ServiceFactory
                .create(AccountApi.class)
                .getWithdrawPermission(request)
                .enqueue(new SimpleResponseCallback<PermAlertResp>() {
                    @Override
                    protected void onSuccessResponse(PermAlertResp permAlertResp) {
                        handleResponse(permAlertResp);
                    }

                    protected void handleResponse(PermAlertResp resp) {
                        // Both events are posted before the visibility changes, so listeners learn
                        // the switch state even when no alert is shown.
                        EventBus.getDefault().post(new AccountListFragment.WithdrawSwitchEvent(resp.withdrawSwitch));
                        EventBus.getDefault().post(resp);
                        if (resp.needShowAlert()) {
                            showAlert(resp);
                        } else {
                            hideAlert();
                        }
                    }
                });
    }

    private void showAlert(PermAlertResp resp) {
        infoText.setText(resp.message);
        setVisibility(View.VISIBLE);
    }

    private void hideAlert() {
        setVisibility(View.GONE);
    }

    public void onAuthResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Any RESULT_OK hides the banner at once, and refresh then
        // asks the server again, which can show the banner again if it is still needed.
        if (resultCode == Activity.RESULT_OK) {
            hideAlert();
            refresh();
        }
    }
}
