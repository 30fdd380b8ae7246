/*
 * Collects the last identity details for registration: a name, a personal ID number and a cropped
 * avatar photo. The avatar comes from the camera or the gallery and goes to a crop screen, and the
 * crop result is read back from the temp-dir file. Each step is a startActivityForResult call, and
 * onActivityResult dispatches on its request code. The auth button checks the fields in a fixed
 * order and passes the values to RegisterAuthenticateTask. When the next step started by
 * gotoRegisterForth returns, its result code is passed on and this screen closes.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.InputIdNumberKeyboard;

import java.io.File;
import java.util.Locale;

import app.util4.BitmapUtils;
import app.util4.FileUtils;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

public class RegisterThirdActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Request codes for the camera, gallery and crop screens. Code 0 is taken by
     * gotoRegisterForth, so these must stay different from it.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int GALLERY_REQUEST = 2;
    private static final int CROP_REQUEST = 3;

    EditText personalIdEdit;
    EditText nameEdit;
    private ImageView avatarImage;
    InputIdNumberKeyboard idNumberKeyboard;

    /**
     * Plain 128-sized bitmap from the crop result. It stays null until a crop load succeeds, and
     * the submit check will not register without it.
     */
    private Bitmap avatarBitmap = null;

    boolean fromMain = false;

    /**
     * Set as soon as the tip dialog is shown, so only the first avatar tap shows the tip. It is an
     * ordinary field and starts as false again whenever the activity is recreated.
     */
    private boolean avatarTipShown = false;

    /**
     * Request code 0 is handled before the RESULT_OK check, so a cancel from the next registration
     * step is also passed to this screen's caller. For the other codes, any result other than OK
     * (such as backing out of the camera, gallery or crop) is ignored and the earlier avatar is
     * kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                setResult(resultCode);
                finish();
                return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST:
                // The camera intent was given the temp-dir path, so the crop is fed that file's
                // URI rather than anything from data.
                cropAvatar(Uri.fromFile(new File(FileUtils.getTempDir())));
                break;

            case GALLERY_REQUEST:
                // Gallery results carry the picked image's URI in data. A null intent is skipped
                // and nothing is cropped.
                if (data != null) {
                    cropAvatar(data.getData());
                }
                break;

            case CROP_REQUEST:
                setAvatarFromResult(data);
                break;
        }
    }

    // Going back is disabled on this registration step.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_third);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.register_third));
        personalIdEdit = (EditText) findViewById(R.id.et_personal_id);
        nameEdit = (EditText) findViewById(R.id.et_name);
        // The custom ID-number keyboard is anchored to the avatar row view, and its listener is
        // given this activity.
        idNumberKeyboard = new InputIdNumberKeyboard(this, findViewById(R.id.ll_avatar), new IdNumberKeyboardListener(this));
        personalIdEdit.setOnClickListener(new KeyboardConfirmClickListener(this));
        nameEdit.setOnTouchListener(new InputTouchListener(this));
        View back = findViewById(R.id.btn_title_left_img);
        back.setOnClickListener(this);
        back.setVisibility(View.INVISIBLE);
        Button nextButton = (Button)findViewById(R.id.btn_auth);
        nextButton.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.img_user_avatar);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        fromMain = getIntent().getBooleanExtra("isFromMain", false);
        UiUtils.setupHelpButton(this,findViewById(R.id.btn_title_right_text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the Umeng analytics agent records this screen's
        // session.
        MobclickAgent.onResume(this);
    }

    final void showAvatarSourceDialog() {
        new PhotoPickerDialog(this, this)
                .showQqStyleDialogNoTitle(getString(R.string.pick_from_camera),
                        getString(R.string.pick_from_file),
                        getString(R.string.cancel));
    }

    final void pickFromGallery() {
        // Both pickers refuse to start without usable external storage, because the avatar is
        // later read from a file in the temp directory.
        if (!FileUtils.isExternalStorageUsable(true)) {
            Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(UiUtils.createPickImageIntent(), GALLERY_REQUEST);
        }
    }

    final void takePhoto() {
        if (!FileUtils.isExternalStorageUsable(true)) {
            Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
        } else {
            try {
                startActivityForResult(UiUtils.createCameraIntent(FileUtils.getTempDir()),
                        CAMERA_REQUEST);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auth:
                // The ID is trimmed and upper-cased, and the normalized text is written back to
                // the field before validation. For example, a trailing lowercase x is shown and
                // checked as X, even if validation then fails.
                String personalId = personalIdEdit.getText().toString().trim().toUpperCase(Locale.CHINESE);
                personalIdEdit.setText(personalId);
                String userName = nameEdit.getText().toString().trim();
                // The checks run in this order: name, ID present, ID format, avatar. The first
                // failure shows its alert and stops, so each tap reports only one problem.
                if (TextUtils.isEmpty(userName)) {
                    UiUtils.showAlertDialog(getString(R.string.alert_user_name_null), RegisterThirdActivity.this);
                  return;
                }

                if (TextUtils.isEmpty(personalId)) {
                    UiUtils.showAlertDialog(getString(R.string.alert_pid_null), RegisterThirdActivity.this);
                    return;
                }else{
                    if(!ValidationUtil.isValidIdCard(personalId)){
                        UiUtils.showAlertDialog(getString(R.string.alert_pid_invalidate), RegisterThirdActivity.this);
                        return;
                    }
                }

                if (avatarBitmap == null) {
                    UiUtils.showAlertDialog(getString(R.string.alert_user_avatar_null), RegisterThirdActivity.this);
                    return;
                }
                register(personalId, userName, avatarBitmap);
                break;
            case R.id.ll_avatar:
                // Focus is cleared and both the custom ID keyboard and the system keyboard are
                // hidden, so neither covers the dialog that follows.
                nameEdit.clearFocus();
                personalIdEdit.clearFocus();
                idNumberKeyboard.dismiss();
                UiUtils.hideKeyboard(RegisterThirdActivity.this, nameEdit);
                UiUtils.hideKeyboard(RegisterThirdActivity.this, personalIdEdit);
                if (!avatarTipShown) {
                    showAvatarAlert();
                } else {
                    showAvatarSourceDialog();
                }
                break;
            case R.id.btn_title_left_img:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Shows the one-time avatar hint. The flag is set right after show(), not when OK is pressed,
     * so closing the dialog any other way still counts as seen.
     */
    private void showAvatarAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.pick_avatar_alert);
        builder.setPositiveButton(R.string.ok2, new PhotoPickerCancelListener(this));
        builder.show();
        avatarTipShown = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts the authentication task with the plain avatar, not the rounded display copy, together
     * with the loading and failure message resources.
     */
    private void register(String pid, String name, Bitmap avatarBitmap) {
        new RegisterAuthenticateTask(RegisterThirdActivity.this,
                this, R.string.loading, R.string.fail_register, false, true, false, pid, name, avatarBitmap).execute();
    }

    /**
     * Asks the crop screen for a 480 x 480 result from the given source URI.
     */
    private void cropAvatar(Uri src) {
        startActivityForResult(UiUtils.createCropImageIntent(this, src, 480, 480, false), CROP_REQUEST);
    }

    /**
     * Only the presence of extras is checked; the image itself is reloaded from the temp-dir file
     * twice. The first load is sized 128 and kept for upload; the second goes through loadRounded
     * with 10.0F and is shown. If the first load throws, nothing changes. If only the second
     * throws, the new upload bitmap is kept but the old image stays on screen.
     */
    private void setAvatarFromResult(Intent intent) {
        if (intent.getExtras() != null) {
            try {
                avatarBitmap = BitmapUtils.loadSized(this, Uri.fromFile(new File(FileUtils.getTempDir())), 128);
                Bitmap avatar = BitmapUtils.loadRounded(this, Uri.fromFile(new File(FileUtils.getTempDir())), 128, 10.0F);
                avatarImage.setImageBitmap(avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the next registration step with request code 0 and fromRegister set, so its result
     * returns through the code-0 branch of onActivityResult.
     */
    protected void gotoRegisterForth() {
        Intent intent = new Intent();
        intent.putExtra("fromRegister", true);
        intent.setClass(getBaseContext(), RegisterForthActivity.class);
        startActivityForResult(intent, 0);
    }
}
