/*
 * Runs the second step of changing an account's phone number, in which the user enters a new phone
 * and SMS code and attaches an ID-card photo and a hand-held ID photo. A tap on an upload area
 * stores a request code and asks the ImageChooser for a picker. PhotoPickCallback then launches
 * the picker for that code. onActivityResult sends pick results to handlePickResult, which starts
 * a crop under the matching crop code. Crop results are Base64-encoded into idCardImageData or
 * handHeldImageData and shown in the view. The modify button sends both images with the old and
 * new phone to ModifyPhoneApi and, on success, opens ChooseEditPhoneTypeActivity with the new
 * phone.
 */
package com.fentadex.logistics.consignor.phonemodify.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.phonemodify.activity.ChooseEditPhoneTypeActivity;
import com.fentadex.logistics.ui.LoadingDialogHelper;
import com.fentadex.logistics.ui.VerifyCodeHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StorageUtil;
import com.lorvonix.lib.loader.ImageLoader;

import phoneapi.ModifyPhoneApi;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import imagepicker.CropBuilder;

import imagepicker.ResultPicker;

import imagechooser.ImageChooser;

import response.ModifyResponse;

import retrofit2.Call;

import java.io.ByteArrayOutputStream;

import smscode.SmsCodeApi;

import task.PickerTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ModifyPhoneWithNewPhoneStepTwoFragment extends Fragment {

    /**
     * Argument key read in onCreate to obtain the phone number being replaced.
     */
    public static final String OLD_PHONE_KEY = "old_phone";

    // Request codes for picking a photo
    private static final int REQUEST_UPLOAD_ID = 3001;
    private static final int REQUEST_UPLOAD_PIC = 3002;

    // Request codes for cropping the picked photo
    private static final int REQUEST_CROP_ID = 3003;
    private static final int REQUEST_CROP_PIC = 3004;

    /**
     * Type ids passed to modifyPhone beside each image: 1 goes with idCardImageData, 2 with
     * handHeldImageData.
     */
    private static final int PHOTO_TYPE_ID_CARD = 1;
    private static final int PHOTO_TYPE_HAND_HELD = 2;

    @BindView(R.id.iv_shenfenzheng_yangli)
    ImageView shenfenzhengyangliIv;
    @BindView(R.id.iv_hand_on_yangli)
    ImageView handonyangliIv;
    @BindView(R.id.iv_shenfenzheng)
    ImageView shenfenzhengIv;
    @BindView(R.id.iv_hand_on)
    ImageView handonIv;
    @BindView(R.id.input_account)
    EditText inputTel;
    @BindView(R.id.input_code)
    EditText inputCode;
    @BindView(R.id.btn_sms_code)
    TextView tvCode;
    @BindView(R.id.btn_modify)
    Button modifyBtn;

    /**
     * One callback serves both photo slots; the slot is decided by pendingRequestCode at the
     * moment the picker is ready.
     */
    private PhotoPickCallback pickerCallback = new PhotoPickCallback();

    private VerifyCodeHelper smsCodeHelper;
    /**
     * Written by launchPicker and read later in PhotoPickCallback, so it carries the slot across
     * the asynchronous pick.
     */
    private int pendingRequestCode;
    private ImageChooser imageChooser;
    /**
     * Set by every successful pick whichever slot it was for; handlePickResult parses with it and
     * handleCropResult requires it non-null.
     */
    private ResultPicker<Uri> idCardPicker;
    /**
     * Replaced on each startCrop, so only the latest crop's result can be parsed.
     */
    private ResultPicker<Uri> cropper;
    private Unbinder unbinder;

    /**
     * Stays empty when the fragment has no arguments; otherwise it takes whatever the bundle holds
     * for the key.
     */
    private String oldPhone = "";

    /**
     * An empty string means that photo has not been supplied yet, which is what
     * checkPhotosUploaded tests.
     */
    private String idCardImageData = "";
    private String handHeldImageData = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            oldPhone = args.getString(OLD_PHONE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_new_phone_two, container, false);
        bindViews(view);
        return view;
    }

    /**
     * ButterKnife must bind before the sample images and the helper are touched, since both use
     * the bound fields. The unbinder is kept for onDestroyView, and the helper is handed the code
     * button, both inputs and the modify button.
     */
    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        resizeWhenLaidOut(shenfenzhengyangliIv);
        resizeWhenLaidOut(handonyangliIv);
        smsCodeHelper = new VerifyCodeHelper(getContext(), tvCode, inputTel,
                inputCode, modifyBtn, SmsCodeApi.SmsCodeType.GET_CODE_MODIFY_PHONE);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        imageChooser = ImageChooser.Factory.create(layoutInflater, null);
    }

    /**
     * Waits for the first layout pass, resizes once, then removes itself; API levels below 16 need
     * the older removal method.
     */
    private void resizeWhenLaidOut(final ImageView view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeImageView(view);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Fixes the height to a dimension resource and scales the width by the drawable's aspect
     * ratio. For example, a 300×200 drawable gives a ratio of 1.5, so a height resolving to 200 px
     * gives a width of 300 px.
     */
    private void resizeImageView(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            float colerLcd = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            int height = view.getMeasuredHeight();
            view.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dimep_dp_100);
            view.getLayoutParams().width = (int) (colerLcd * view.getLayoutParams().height);
            view.requestLayout();
        }
    }

    /**
     * Releases the SMS helper and unbinds so the fields and listeners set in bindViews are cleared
     * with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        smsCodeHelper.release();
        smsCodeHelper = null;
        unbinder.unbind();
    }

    /**
     * Remembers the request code before picking because the chooser reports back later through
     * pickerCallback, not with a code.
     */
    protected void launchPicker(int requestCode) {
        pendingRequestCode = requestCode;
        imageChooser.pick(pickerCallback);
    }

    @OnClick({R.id.rl_upload_id, R.id.rl_upload_pic, R.id.btn_modify})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_upload_id:
                launchPicker(REQUEST_UPLOAD_ID);
                break;
            case R.id.rl_upload_pic:
                launchPicker(REQUEST_UPLOAD_PIC);
                break;
            case R.id.btn_modify:
                // Submission happens only when both images are present; otherwise
                // checkPhotosUploaded has already shown a toast.
                if (checkPhotosUploaded()) {
                    // The input's text is captured for the next screen, while the request itself
                    // takes the phone and code from smsCodeHelper.
                    final String newPhone = inputTel.getText().toString().trim();
                    Call call;
                    call = ModifyPhoneApi.modifyPhone(oldPhone, smsCodeHelper.getPhone(), smsCodeHelper.getSmsCode(), PHOTO_TYPE_ID_CARD, idCardImageData,
                            PHOTO_TYPE_HAND_HELD, handHeldImageData);

                    // The call is enqueued through the loading helper, which shows a dialog with
                    // the loading string while the request runs.
                    LoadingDialogHelper.show(getContext(), getString(R.string.loading))
                            .enqueue(call, new ResponseCallback(getActivity()) {

                                @Override
                                protected void onSuccessResponse(Object o) {
                                    handleResponse((ModifyResponse) o);
                                }

                                protected void handleResponse(ModifyResponse response) {
                                    // The response arrives asynchronously, so the activity may
                                    // already be gone or finishing by then.
                                    if (ModifyPhoneWithNewPhoneStepTwoFragment.this.getActivity() != null
                                            && !ModifyPhoneWithNewPhoneStepTwoFragment.this.getActivity().isFinishing()) {
                                        FragmentActivity activity = ModifyPhoneWithNewPhoneStepTwoFragment.this.getActivity();
                                        activity.startActivity(ChooseEditPhoneTypeActivity.newIntent(activity, newPhone));
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Receives the picker built by the chooser, keeps it for parsing the result, and starts it
     * under the pending request code.
     */
    private class PhotoPickCallback implements PickerTask.Callback<ResultPicker<Uri>> {
        @Override
        public void onPicked(
                PickerTask<ResultPicker<Uri>> task,
                ResultPicker<Uri> picker) {

            if (picker != null) {
                idCardPicker = picker;
                startActivityForResult(picker.createIntent(), pendingRequestCode);
            }
        }
    }

    /**
     * Checks the ID-card image first and the hand-held image second, toasting only for the first
     * one missing; returns true only when both are non-empty.
     */
    private boolean checkPhotosUploaded() {
        if (TextUtils.isEmpty(idCardImageData)) {
            ToastUtil.showToast(getContext(), "请上传身份证正面照");
        } else if (TextUtils.isEmpty(handHeldImageData)) {
            ToastUtil.showToast(getContext(), "请上传手持身份证正面照");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Parses the pick result with the stored picker. A non-null Uri moves on to cropping under the
     * crop code paired with its upload code: 3001 leads to 3003 and 3002 to 3004.
     */
    private void handlePickResult(int requestCode, int resultCode, Intent data) {
        if (idCardPicker == null) {
            return;
        }
        Uri uri = idCardPicker.parseResult(Pair.create(resultCode, data));
        if (uri != null) {
            switch (requestCode) {
                case REQUEST_UPLOAD_ID:
                    startCrop(uri, REQUEST_CROP_ID);
                    break;
                case REQUEST_UPLOAD_PIC:
                    startCrop(uri, REQUEST_CROP_PIC);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The output file is named after the current millisecond time in the image directory, so each
     * crop writes a new file.
     */
    private void startCrop(Uri uri, int requestCode) {
        cropper = new CropBuilder()
                .setDefaults()
                .setSource(uri)
                .setMaxSize(640, 448)
                .setOutput(Uri.fromFile(new File(StorageUtil.getImageDir() + System.currentTimeMillis())));

        startActivityForResult(cropper.createIntent(), requestCode);
    }

    /**
     * The cropped Uri is encoded for the request and also loaded into the matching preview, so the
     * preview matches what will be sent.
     */
    public void handleCropResult(int requestCode, int resultCode, Intent data) {
        if (idCardPicker != null && cropper != null) {
            Uri uri = cropper.parseResult(Pair.create(resultCode, data));
            if (uri != null) {
                switch (requestCode) {
                    case REQUEST_CROP_ID:
                        idCardImageData = uriToBase64(uri);
                        ImageLoader.with(getContext()).load(uri.getPath()).into(shenfenzhengIv);
                        break;
                    case REQUEST_CROP_PIC:
                        handHeldImageData = uriToBase64(uri);
                        ImageLoader.with(getContext()).load(uri.getPath()).into(handonIv);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks and encodes it with Base64.DEFAULT, which
     * inserts line breaks. On any IOException it returns the empty string, which
     * checkPhotosUploaded treats as a missing photo.
     */
    private String uriToBase64(Uri uri) {

        ByteArrayOutputStream byteSink = null;
        InputStream inputStream = null;
        String result = "";
        try {
            inputStream = getContext().getContentResolver().openInputStream(uri);
            byteSink = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteSink.write(buffer, 0, len);
            }
            result = Base64.encodeToString(byteSink.toByteArray(), Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteSink != null) {
                    byteSink.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Routes the two pick codes and the two crop codes to their handlers; any other request code
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_UPLOAD_ID:
            case REQUEST_UPLOAD_PIC:
                handlePickResult(requestCode, resultCode, data);
                break;
            case REQUEST_CROP_ID:
            case REQUEST_CROP_PIC:
                handleCropResult(requestCode, resultCode, data);
                break;
        }
    }
}
