/*
 * Lets the user pan and zoom an image in a CropImageView and writes the cropped region as a JPEG
 * to a URI given by the caller. onCreate finds the source and destination URIs in the launching
 * intent and configures the view. The confirm button calls crop(), and the view hands its bitmap
 * to cropCallback, which writes the file, sets the result and closes the screen. Cancel closes
 * without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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

public class CropImage4CardActivity extends Activity {

    private static final String LOG_TAG = "CropImage";

    private CropImageView cropView;
    private Uri inputUri;
    private Uri outputUri;

    /**
     * Intent extra keys for the output width and height in pixels; a missing key falls back to
     * 300.
     */
    public static final String outputWidthKey = "output_w";
    public static final String outputHeightKey = "output_h";

    /**
     * Reads the cropView field, so it is attached only at the end of onCreate, after that field
     * has been assigned.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_confirm) {
                cropView.crop();
            } else if (id == R.id.btn_cancel) {
                finish();
            }
        }
    };

    private CropImageView.CropCallback cropCallback = new CropImageView.CropCallback() {
        @Override
        public void onCropped(Bitmap result) {
            // A null bitmap means the crop failed; the screen stays open so the user can try
            // again.
            if (result == null) {
                Toast.makeText(CropImage4CardActivity.this, "Fail to crop!", Toast.LENGTH_SHORT).show();
            } else {

                OutputStream outputStream = null;

                try {
                    outputStream = getContentResolver().openOutputStream(outputUri);
                    if (outputStream != null) {
                        // JPEG at quality 75 on the 0 to 100 scale, written straight to the
                        // caller's destination.
                        result.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                    }
                } catch (IOException e) {
                    // If the destination cannot be opened, the screen closes with no result set,
                    // so the caller receives RESULT_CANCELED.
                    DebugUtil.logError(LOG_TAG, "Cannot open file: " + outputUri, e);
                    finish();
                    return;
                } finally {
                    // The finally block also runs on the early return above.
                    IoUtils.close(outputStream);
                }

                // The destination URI goes back as the result intent's action string, so the
                // caller reads it with getAction().
                setResult(RESULT_OK, new Intent(outputUri.toString()));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        inputUri = intent.getData();
        outputUri = intent.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
        if (inputUri == null) {
            List data = (List) intent.getSerializableExtra("result_data");
            if (ListUtil.isNotEmpty(data)) {
                inputUri = Uri.fromFile((File) data.get(0));
            }
        }

        // Without both a source and a destination, the activity closes before any layout is
        // inflated.
        if (inputUri == null || outputUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image_4_card);

        cropView = (CropImageView) findViewById(R.id.crop_image);
        cropView.setOutputSize(intent.getIntExtra(outputWidthKey, 300), intent.getIntExtra(outputHeightKey, 300));
        // This screen caps the scale at 2, where the other two crop screens use 2.5.
        cropView.setMaxScale(2);
        // RGB_565 stores 2 bytes per pixel and has no alpha channel.
        cropView.setCropConfig(Bitmap.Config.RGB_565);
        cropView.setCropCallback(cropCallback);
        // 0x99000000 is black at alpha 0x99, which is 153 of 255, or about 60 percent opaque.
        cropView.setForeground(new ColorDrawable(0x99000000));
        cropView.setImageURI(inputUri);

        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
    }
}
