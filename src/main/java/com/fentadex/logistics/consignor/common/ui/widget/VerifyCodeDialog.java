/*
 * Image-captcha dialog. initialize stores the listener, the Base64 image, the expected code, the
 * activity and the captcha id, and show must come after it. show inflates the layout, binds the
 * buttons and decodes the stored image. OK compares the typed text with the expected code, close
 * reports false, and refresh starts a VerifyCodeLoadTask that replaces the code and image in
 * place. The answer is checked only against the verifyCode string held here.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentadex.logistics.consignor.R;
import app.util2.UiHelper;

public class VerifyCodeDialog extends Dialog implements View.OnClickListener {

    private VerifyCodeListener listener = null;
    private ImageView codeImage;

    /**
     * Package-private so VerifyCodeLoadTask can clear the input and swap in a new code and image.
     */
    EditText codeInput;
    String verifyCode;
    String verifyCodeImage;
    private View closeButton, okButton, refreshButton;
    Activity activity;
    private String captchaId;

    public VerifyCodeDialog(Context context) {
        super(context, R.style.NobackDialog);
    }

    public VerifyCodeDialog(Context context, int theme) {
        super(context, R.style.NobackDialog);
    }

    protected VerifyCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Empty input shows a toast and keeps the dialog open.
                final String inputText = codeInput.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    UiHelper.showToastText(getContext(), "请输入上图的数字！");
                    break;
                }

                // Requires an exact, case-sensitive match. A wrong answer shows a toast and clears
                // the field for another try.
                if (inputText.equals(verifyCode)) {
                    listener.onVerified(true);
                    dismiss();
                } else {
                    UiHelper.showToastText(getContext(), "验证失败！请重新验证！");
                    codeInput.setText("");
                }
                break;
            case R.id.btn_close:
                if (listener != null) {
                    listener.onVerified(false);
                }
                // Close reports false before dismissing.
                dismiss();
                break;
            case R.id.btn_refresh:
                // Reuses the captcha id stored by initialize.
                loadVerifyCode(captchaId);
                break;
        }
    }

    private void loadVerifyCode(String captchaId) {
        new VerifyCodeLoadTask(this, activity, captchaId).execute();
    }


    public void showVerifyImage(String verifyCodeImage) {
        this.verifyCodeImage = verifyCodeImage;

        // Flag 0 is Base64.DEFAULT. If the decoded bytes are not an image BitmapFactory can read,
        // it returns null and the image view is cleared.
        byte[] decodedBytes = Base64.decode(this.verifyCodeImage, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        codeImage.setImageBitmap(bitmap);
    }

    public void initialize(Activity activity, VerifyCodeListener listener, String verifyCodeImage, String verifyCode, String captchaId) {
        this.listener = listener;
        this.verifyCode = verifyCode;
        this.verifyCodeImage = verifyCodeImage;
        this.activity = activity;
        this.captchaId = captchaId;
    }


    @Override
    public void show() {
        // The layout is set here rather than in onCreate, so views are looked up on every show,
        // and codeImage and codeInput stay null until the first show.
        setContentView(R.layout.layout_img_verify_code_dialog);
        closeButton = findViewById(R.id.btn_close);
        okButton = findViewById(R.id.btn_ok);
        refreshButton = findViewById(R.id.btn_refresh);
        codeImage = (ImageView) findViewById(R.id.img_verify_code);
        codeInput = (EditText) findViewById(R.id.et_input);

        okButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        showVerifyImage(verifyCodeImage);


        closeButton.setOnClickListener(this);
        super.show();
    }

    public static interface VerifyCodeListener {
        public void onVerified(boolean verified);
    }
}
