/*
 * Singleton that drives one picture-picking flow. startPicking stores the size, byte limit and
 * callback, then launches PicDialogActivity, whose dialog calls openCamera or openGallery.
 * handleActivityResult routes each OK result by request code: camera and gallery images go to a
 * 480 by 480 crop, and the crop result goes to saveCroppedImage. saveCroppedImage compresses,
 * Base64-encodes, calls back and finishes the activity. The fields carry state between separate
 * activity callbacks, so startPicking must run before the crop result arrives.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import app.util2.BitmapUtils;
import app.util2.FileUtils;
import app.util2.UiHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PicPicker {

    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int GALLERY_REQUEST_CODE = 2;
    public static final int CROP_REQUEST_CODE = 3;
    /**
     * One eagerly created instance keeps callback, outputSize and maxBytes alive across the
     * separate callbacks of a flow.
     */
    private static PicPicker INSTANCE = new PicPicker();
    private PicResultCallback callback;
    private int outputSize;
    private int maxBytes;

    private PicPicker() {

    }

    public static PicPicker getInstance() {
        return INSTANCE;
    }

    public void openCamera(Activity activity) {
        // The camera writes to the temp file path and saveCroppedImage later reads from that same
        // path, so external storage must be available first.
        if (!FileUtils.isExternalStorageAvailable(true)) {
            Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Intent cameraIntent = UiHelper.createCameraIntent(FileUtils.getTempFilePath());
            activity.startActivityForResult(cameraIntent,CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "没有安装相机程序",Toast.LENGTH_LONG).show();
        }
    }

    public void openGallery(Activity activity) {
        if (!FileUtils.isExternalStorageAvailable(true)) {
            Toast.makeText(activity,"SD卡不可用",Toast.LENGTH_LONG).show();
            return;
        }
        Intent galleryIntent = UiHelper.createPickImageIntent();
        activity.startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    /**
     *  activity onActivityResult 调用的分发方法。
     * @param activity  目标activity.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled picker, is ignored here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // 相机
                    cropImage(activity, Uri.fromFile(new File(FileUtils.getTempFilePath())));
                    break;
                case GALLERY_REQUEST_CODE:
                    // 相册
                    if(data != null) {
                        cropImage(activity, data.getData());
                    }
                    break;
                case CROP_REQUEST_CODE:
                    saveCroppedImage(activity, data);
                    break;
                default:
                    break;
            }
        }
    }

    private void cropImage(Activity activity, Uri photoUri){
        // Requests a 480 by 480 crop; the trailing false is passed through to UiHelper unchanged.
        activity.startActivityForResult(UiHelper.createCropIntentDefault(activity, photoUri,480,480,false),CROP_REQUEST_CODE);
    }

    /**
     * 裁剪后压缩图片并回调 Base64 结果。
     */
    private void saveCroppedImage(Activity activity, Intent data) {
        // Holds the JPEG quality of the most recent compress call.
        int quality = 100;
        if (data != null && data.getExtras() != null) {
            try {
                // The image is decoded from the temp file, not from data, which only gates this
                // step; outputSize is the size limit handed to the decoder.
                Bitmap bitmap = BitmapUtils.decodeScaled(activity, Uri.fromFile(new File(FileUtils.getTempFilePath())), outputSize);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Quality drops by 10 while the output is over maxBytes. For example, 300000 bytes
                // at quality 100 with maxBytes 200000 are re-encoded at 90, 80 and so on until
                // they fit. Once quality reaches 0 the last output is kept even if still too
                // large.
                while (baos.toByteArray().length > maxBytes && quality > 0) {
                    baos.reset();
                    quality -=  10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
                String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                if (callback != null) {
                    callback.onPicReady(base64, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on success, failure and missing data alike, so every flow ends here and a new flow
        // needs startPicking or setCallback again.
        activity.finish();
        callback = null;
    }

    /**
     * A maxSizeInByte of 0 or less makes every non-empty JPEG too large, driving compression down
     * to quality 0.
     */
    public void startPicking(Activity activity, int outputSize, int maxSizeInByte, PicResultCallback callback) {
        this.outputSize = outputSize;
        this.maxBytes = maxSizeInByte;
        setCallback(callback);
        Intent intent = new Intent(activity, PicDialogActivity.class);
        activity.startActivity(intent);
    }

    public void setCallback(PicResultCallback callback) {
        this.callback = callback;
    }

    public interface PicResultCallback {
        void onPicReady(String base64, Bitmap bitmap);
    }
}
