/*
 * Shows a CropImageView with left and right rotation, crops the image and saves it as a JPEG to a
 * destination URI given by the caller. onCreate reads the source and destination from the
 * launching intent, configures the view and wires four buttons to one shared listener. Save calls
 * crop(), and cropCallback receives the bitmap, writes it, sets RESULT_OK with the destination URI
 * and finishes. Discard finishes with no result. Unlike the card and ID screens, no translucent
 * foreground is set.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.fentadex.ymm.widget.CropImageView;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.IoUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CropImageActivity extends Activity {

    private static final String LOG_TAG = "CropImage";

    private CropImageView cropView;
    private Uri inputUri;
    private Uri outputUri;

    /**
     * Intent extra keys for the output width and height; each falls back to 300 when absent.
     */
    public static final String outputWidthKey = "output_w";
    public static final String outputHeightKey = "output_h";

    /**
     * A single listener picks its action by view id and works only once cropView has been assigned
     * in onCreate.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                // Left and right cancel each other: one tap on each gives -90 + 90 = 0 degrees.
                cropView.rotate(-90);
            } else if (id == R.id.btn_right) {
                cropView.rotate(90);
            } else if (id == R.id.btn_save) {
                cropView.crop();
            } else if (id == R.id.btn_discard) {
                finish();
            }
        }
    };

    private CropImageView.CropCallback cropCallback = new CropImageView.CropCallback() {
        @Override
        public void onCropped(Bitmap result) {
            // A null crop result leaves the screen open after a toast, so the user can retry.
            if (result == null) {
                Toast.makeText(CropImageActivity.this, "Fail to crop!", Toast.LENGTH_SHORT).show();
            } else {

                OutputStream outputStream = null;

                try {
                    outputStream = getContentResolver().openOutputStream(outputUri);
                    if (outputStream != null) {
                        // The crop is encoded as JPEG at quality 75.
                        result.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                    }
                } catch (IOException e) {
                    // When the destination cannot be opened, the screen closes without a result,
                    // which the caller sees as RESULT_CANCELED.
                    DebugUtil.logError(LOG_TAG, "Cannot open file: " + outputUri, e);
                    finish();
                    return;
                } finally {
                    // Runs on every path, including the early return after the log.
                    IoUtils.close(outputStream);
                }

                // The destination URI is sent back as the action string of the result intent.
                setResult(RESULT_OK, new Intent(outputUri.toString()));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        inputUri = intent.getData();
        outputUri = intent.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
        // If there is no intent data URI, the first File in the serializable "result_data" list
        // becomes the source.
        if (inputUri == null) {
            List data = (List) intent.getSerializableExtra("result_data");
            if (ListUtil.isNotEmpty(data)) {
                inputUri = Uri.fromFile((File) data.get(0));
            }
        }

        // A missing source or destination closes the screen before the layout is inflated.
        if (inputUri == null || outputUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image);

        cropView = (CropImageView) findViewById(R.id.crop_image);
        cropView.setOutputSize(intent.getIntExtra(outputWidthKey, 300), intent.getIntExtra(outputHeightKey, 300));
        // Maximum scale is 2.5, the same as the ID screen.
        cropView.setMaxScale(2.5f);
        // RGB_565 output uses 2 bytes per pixel and keeps no alpha.
        cropView.setCropConfig(Bitmap.Config.RGB_565);
        // The callback is set before the image loads, so every crop() call from the save button
        // reaches it.
        cropView.setCropCallback(cropCallback);
        cropView.setImageURI(inputUri);

        findViewById(R.id.btn_right).setOnClickListener(clickListener);
        findViewById(R.id.btn_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_save).setOnClickListener(clickListener);
        findViewById(R.id.btn_discard).setOnClickListener(clickListener);
    }
}
