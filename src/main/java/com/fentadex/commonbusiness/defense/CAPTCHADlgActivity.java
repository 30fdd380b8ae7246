/*
 * Shows a verification dialog that asks the user to type the text of a server-issued image
 * captcha. After the base class builds the views, the image is fetched through
 * VerificationApi.getCaptcha and shown, and tapping either the image or the error placeholder
 * fetches a new one. Submitting sends the typed text to VerificationApi.verify. Success hides the
 * keyboard and closes the dialog, while failure fetches a fresh captcha and shows the commit error
 * view.
 */
package com.fentadex.commonbusiness.defense;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.KeyboardUtil;
import com.lorvonix.lib.loader.ImageLoader;

import model.BaseResponse;
import retrofit2.Call;
import network.ServiceFactory;
import com.fentadex.logistics.consignor.R;

public class CAPTCHADlgActivity extends VerificationDlgActivity {

    private ImageView captchaImage;
    private View captchaErrorView;
    private View errorCommitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and runs initViews, so the fields that loadCaptcha
        // uses are assigned before the first fetch starts.
        super.onCreate(savedInstanceState);
        loadCaptcha();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_captcha;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        captchaImage = (ImageView) findViewById(R.id.captcha);
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        captchaErrorView = findViewById(R.id.error_captcha);
        captchaErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        errorCommitView = findViewById(R.id.error_commit);
        // INVISIBLE keeps the view's space reserved, so revealing it later in showError does not
        // shift the layout.
        errorCommitView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showError(String message) {
        errorCommitView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts an asynchronous captcha fetch for the current businessType. Both callbacks re-enable
     * the two tap targets: success shows the image and hides the placeholder, and failure does the
     * reverse.
     */
    private void loadCaptcha() {
        ServiceFactory.create(VerificationApi.class)
                .getCaptcha(new BusinessRequest(businessType))
                .enqueue(new ResponseCallback() {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        showCaptcha((CaptchaResponse) response);
                    }

                    protected void showCaptcha(CaptchaResponse response) {
                        // The response may arrive after the dialog has started closing, in which
                        // case its views are left alone.
                        if (isFinishing()) {
                            return;
                        }
                        ImageLoader.with(CAPTCHADlgActivity.this)
                                .load(response.getImageUrl())
                                .into(captchaImage);
                        captchaImage.setEnabled(true);
                        captchaImage.setVisibility(View.VISIBLE);
                        captchaErrorView.setEnabled(true);
                        captchaErrorView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (isFinishing()) {
                            return;
                        }
                        captchaImage.setEnabled(true);
                        captchaImage.setVisibility(View.GONE);
                        captchaErrorView.setEnabled(true);
                        captchaErrorView.setVisibility(View.VISIBLE);
                    }
                });
        //reset captcha
        captchaImage.setEnabled(false);
        // This runs right after enqueue, before any response arrives. Together with the image
        // disabled just above, it blocks further taps until a callback re-enables them, and it
        // hides a stale commit error.
        captchaErrorView.setEnabled(false);
        errorCommitView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void submit() {
        String content = inputField.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // Unlike the base submit, this always calls verify and does not consult DefenseSwitch.
            ServiceFactory.create(VerificationApi.class)
                    .verify(new VerifyRequest(businessType, content, source))
                    .enqueue(new ResponseCallback() {
                        @Override
                        protected void onSuccessResponse(Object response) {
                            onVerifySuccess((BaseResponse) response);
                        }

                        protected void onVerifySuccess(BaseResponse response) {
                            if (isFinishing()) {
                                return;
                            }
                            KeyboardUtil.hideSoftInput(CAPTCHADlgActivity.this);
                            finish();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // loadCaptcha hides errorCommitView synchronously, so showError must
                            // run after it, or the error would be hidden again at once.
                            super.onFailure(call, t);
                            loadCaptcha();
                            showError(t.getMessage());
                        }
                    });
            // Hides any previous error as soon as the request is queued; a failure reveals it
            // again.
            errorCommitView.setVisibility(View.INVISIBLE);
        }
    }
}
