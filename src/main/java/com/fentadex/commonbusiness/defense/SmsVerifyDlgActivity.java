/*
 * Presents the SMS code dialog. Tapping the SmsFetchView asks the server, through
 * VerificationApi.sendSms, to send a code for the current businessType, while the view runs its
 * own countdown. The typed code is then submitted by the base class submit, which toggles the
 * error_commit view through the showError and resetError overrides here.
 */
package com.fentadex.commonbusiness.defense;

import android.os.Bundle;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import model.BaseResponse;
import network.ServiceFactory;
import com.fentadex.logistics.consignor.R;

public class SmsVerifyDlgActivity extends VerificationDlgActivity{

    private SmsFetchView smsFetchView;
    private View errorCommitView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        smsFetchView = (SmsFetchView) findViewById(R.id.smsFetcher);
        // SmsFetchView stores this listener and calls it after disabling itself and starting the
        // countdown.
        smsFetchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        errorCommitView = findViewById(R.id.error_commit);
        errorCommitView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_sms_verify;
    }

    @Override
    protected void showError(String message) {
        errorCommitView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetError() {
        errorCommitView.setVisibility(View.INVISIBLE);
    }

    private void sendSms() {
        ServiceFactory.create(VerificationApi.class)
                .sendSms(new BusinessRequest(businessType))
                .enqueue(new ResponseCallback() {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        onSmsSent((BaseResponse) response);
                    }

                    protected void onSmsSent(BaseResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                    }
                });
        // Runs as soon as the request is queued, clearing any error left from an earlier submit.
        errorCommitView.setVisibility(View.INVISIBLE);
    }
}
