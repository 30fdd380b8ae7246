/*
 * Runs one image pick from the camera, the album or a chooser dialog, as chosen by the PickParam
 * in the launch intent, and reports the outcome as EventBus events before finishing. onCreate
 * routes on getFrom(): 2 starts the camera, 1 the album, and any other value shows a dialog whose
 * listener callbacks start the same two flows. Results return to onActivityResult keyed by the
 * three request codes, where a camera shot may be chained into a crop step. Camera and crop share
 * one output file in the picture directory, named by the param's file name or by a timestamp name
 * that is kept across recreation in saved state.
 */
package com.fentadex.logistics.pic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lorvonix.lib.album.view.AlbumChooserActivity;
import com.lorvonix.lib.album.view.AlbumSinglePickerActivity;
import com.lorvonix.lib.album.view.CommonAlbumActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StorageUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import logging.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 1. 用于选图
 */
public class PicChooseActivity extends AppCompatActivity implements ChooseDialog.ChooseDialogListener {

    /**
     * Request codes let onActivityResult tell the child activities apart; REQUEST_CROP covers both
     * cropping a camera shot and the album pick that goes on to crop.
     */
    public static final int REQUEST_ALBUM = 32;
    public static final int REQUEST_CAMERA = 33;
    public static final int REQUEST_CROP = 34;
    private static final String PARAM_KEY = "param";
    private static final String FILE_NAME_KEY = "image_file_name";
    private ChooseDialog chooseDialog;
    private PickParam pickParam;
    /**
     * The default name is the current time in milliseconds plus ".jpg". onCreate restores it from
     * saved state so that the camera output path stays the same if this activity is recreated
     * while the camera is open.
     */
    private String imageFileName = System.currentTimeMillis() + ".jpg";

    /**
     * The PickParam travels as a Serializable extra and is read back in onCreate; a launch without
     * it ends at once in a cancel event.
     */
    public static Intent createIntent(Context context, PickParam pickParam) {
        return new Intent(context, PicChooseActivity.class).putExtra(PARAM_KEY, pickParam);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is restored before anything calls getOutputFile, which depends on it.
        if (savedInstanceState != null) {
            imageFileName = savedInstanceState.getString(FILE_NAME_KEY, imageFileName);
        }
        pickParam = (PickParam) getIntent().getSerializableExtra(PARAM_KEY);

        // Posting a cancel even here gives the PickPic listener its callback, so it unregisters
        // itself.
        if (pickParam == null) {
            EventBus.getInstance().post(new PicEvents.CancelEvent());
            finish();
        } else if (pickParam.getFrom() == 2) {
            startCamera();
        } else if (pickParam.getFrom() == 1) {
            startAlbumPick();
        } else {
            // Because the dialog is not cancelable, back presses and outside touches don't dismiss
            // it, so it is left through the listener callbacks.
            chooseDialog = new ChooseDialog(this);
            chooseDialog.setListener(this);
            chooseDialog.setCancelable(false);
            chooseDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a user backing out of the camera or album,
        // posts a cancel and finishes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Cropping reads the camera file and writes back to that same file through the
                    // EXTRA_OUTPUT option, which is why the crop result below reports
                    // getOutputFile().
                    if (pickParam.isCrop()) {
                        Intent cropIntent = createCropIntent(Uri.fromFile(getOutputFile()));
                        startActivityForResult(cropIntent, REQUEST_CROP);
                    } else {
                        EventBus.getInstance().post(new PicEvents.CameraPickedEvent(
                                Arrays.asList(getOutputFile())
                        ));
                        finish();
                    }
                    break;
                // A crop result, from either the camera chain or the album crop pick, is reported
                // as a CameraPickedEvent, so PickPic hands it on with source 2.
                case REQUEST_CROP:
                    EventBus.getInstance().post(new PicEvents.CameraPickedEvent(
                            Arrays.asList(getOutputFile())
                    ));
                    finish();
                    break;

                case REQUEST_ALBUM:
                    if (data != null) {
                        // An empty or missing path list reports a cancel.
                        List filePaths = (List) data.getExtras().get("result_data");
                        if (ListUtil.isNotEmpty(filePaths)) {
                            EventBus.getInstance().post(
                                    new PicEvents.AlbumPickedEvent(filePaths)
                            );
                            finish();
                            // The break skips the cancel below, which runs when the intent is null
                            // or the path list is empty.
                            break;
                        }
                    }
                    EventBus.getInstance().post(new PicEvents.CancelEvent());
                    finish();
                    break;
            }
        } else {
            EventBus.getInstance().post(new PicEvents.CancelEvent());
            finish();
        }
    }

    /**
     * The same path serves as camera output, crop input and crop output. It is rebuilt on each
     * call, so it relies on imageFileName and pickParam staying unchanged during one pick.
     */
    private File getOutputFile() {
        return new File(StorageUtil.getPictureDir(), resolveFileName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FILE_NAME_KEY, imageFileName);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away so that it is not leaked.
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is turned into a cancel event instead of the default back behaviour, so the caller
        // always hears of it.
        EventBus.getInstance().post(new PicEvents.CancelEvent());
        finish();
    }

    @Override
    public void onCameraSelected(Dialog dialog) {
        startCamera();
    }

    private void startCamera() {
        // A null pickParam has already made onCreate finish.
        if (pickParam != null) {
            try {
                startActivityForResult(createCameraIntent(), REQUEST_CAMERA);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
                ToastUtil.showToast(this, "你未安装相机程序!");
            }
        }
    }

    private String resolveFileName() {
        String fileName = pickParam.getFileName();
        // A null or empty param file name falls back to the timestamp name.
        return TextUtils.isEmpty(fileName) ? imageFileName : fileName;
    }

    @Override
    public void onAlbumSelected(Dialog dialog) {
        startAlbumPick();
    }


    private void startAlbumPick() {
        // A count of one or less, zero and negatives included, uses the single picker; with crop,
        // the pick is followed by CropImageActivity and returns under REQUEST_CROP.
        if (pickParam.getCount() <= 1) {
            if(pickParam.isCrop()){
                startActivityForResult(createCropPickIntent(), REQUEST_CROP);
            }else{
                startActivityForResult(createSingleAlbumIntent(), REQUEST_ALBUM);
            }
        } else if (pickParam.getCount() > 1) {
            // A count above one opens the multi-picker, capped at that count.
            startActivityForResult(createMultiAlbumIntent(), REQUEST_ALBUM);
        } else {
            Logger.warn("pickParam.getCount()==" + pickParam.getCount(), new Object[0]);
        }
    }

    @Override
    public void onDialogCancelled(Dialog dialog) {
        EventBus.getInstance().post(new PicEvents.CancelEvent());
        finish();
    }

    public Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = getOutputFile();
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", true);
        return intent;
    }

    public Intent createSingleAlbumIntent() {
        return new CommonAlbumActivity.Builder()
                .context(PicChooseActivity.this)
                .targetActivity(AlbumSinglePickerActivity.class)
                .build();
    }

    public Intent createMultiAlbumIntent() {
        return new CommonAlbumActivity.Builder()
                .context(PicChooseActivity.this)
                .maxCount(pickParam.getCount())
                .targetActivity(AlbumChooserActivity.class)
                .build();
    }

    private Intent createCropPickIntent() {
        return new CommonAlbumActivity.Builder()
                .context(PicChooseActivity.this)
                .targetActivity(AlbumSinglePickerActivity.class)
                .nextActivity(CropImageActivity.class.getName())
                .nextExtras(createCropOptions())
                .build();
    }

    private Intent createCropIntent(Uri uri) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(uri);
        intent.putExtras(createCropOptions());
        return intent;
    }

    /**
     * These options give the crop its destination, the shared output file, and its output size
     * from the param's width and height.
     */
    private Bundle createCropOptions() {
        Bundle options = new Bundle();
        options.putParcelable(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputFile()));
        options.putInt("output_w", pickParam.getWidth());
        options.putInt("output_h", pickParam.getHeight());
        return options;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero animations makes closing instant, matching the animation-free launch in
        // PickPic.
        overridePendingTransition(0,0);
    }
}
