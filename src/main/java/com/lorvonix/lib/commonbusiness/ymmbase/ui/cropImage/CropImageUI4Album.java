/*
 * Crops an image picked from an album with a CropScaleImageView and saves it to a URI given by the
 * caller. onCreate takes the first File from the "result_data" list, reads the output size and
 * builds the views. The save button takes the cropped bitmap on the UI thread, then a worker
 * thread compresses it to the destination, sets the result and finishes. The saving flag blocks
 * further save taps once the first has started. The left and right buttons turn the image in
 * 90-degree steps.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CropImageUI4Album extends Activity {
    private static final String LOG_TAG = "CropImage";

    Uri inputUri;
    Uri outputUri;

    /**
     * Format passed to compress in saveCroppedImage.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Target crop size in pixels; onCreate overwrites both from the "outputX" and "outputY"
     * extras, each falling back to 300.
     */
    private int outputWidth = 300;
    private int outputHeight = 300;

    /**
     * Set on the first save tap and never cleared, so later taps return at once.
     */
    private boolean saving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        List list = (List) intent.getSerializableExtra("result_data");
        // A missing or empty list closes the screen; otherwise only its first element is used.
        if (list == null || list.size() == 0) {
            finish();
            return;
        }

        inputUri = Uri.fromFile((File) list.get(0));

        outputHeight = intent.getIntExtra("outputY", 300);
        outputWidth = intent.getIntExtra("outputX", 300);

        // outputUri is read only after the views are built; it is not needed until a save tap,
        // which can only happen once onCreate has returned.
        setupViews();

        outputUri = intent.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
    }

    private void setupViews() {
        setContentView(R.layout.activity_crop_image_common);

        final CropScaleImageView cropView = (CropScaleImageView) findViewById(R.id.image_common);

        Bitmap b = null;

        try {
            // The source is decoded through BitmapUtil with an argument of 400; on an exception b
            // stays null.
            b = BitmapUtil.decodeBitmap(this, inputUri, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The crop size is passed along with the image.
        cropView.setImage(new BitmapDrawable(getResources(), b), outputWidth, outputHeight);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping runs on the UI thread and writing on a new thread, once per screen.
                if (saving) {
                    return;
                }
                saving = true;
                // The bitmap is taken on the UI thread, and only the file write is moved to the
                // new thread.
                final Bitmap bitmap = cropView.getCropImage();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveCroppedImage(bitmap);
                    }
                }).start();
            }
        });

        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.rotate(-90);
                // Redraws the view after the rotation so the new angle is shown.
                cropView.invalidate();
            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.rotate(90);
                cropView.invalidate();
            }
        });

    }

    private void saveCroppedImage(Bitmap bmp) {
        // With no destination, nothing is written and the screen closes without a result.
        if (outputUri != null) {
            OutputStream outputStream = null;
            boolean written = false;

            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    // written holds the return value of compress, which is false when encoding
                    // fails.
                    written = bmp.compress(compressFormat, 75, outputStream);
                }
            } catch (IOException e) {
                DebugUtil.logError(LOG_TAG, "Cannot open file: " + outputUri, e);
                // The bitmap is recycled here because this path returns early and skips the
                // recycle at the end of the method.
                bmp.recycle();
                finish();
                return;
            } finally {
                // Closes the stream on both the success path and the failure path.
                IoUtils.close(outputStream);
            }

            // return outputUri
            Bundle extras = new Bundle();
            // RESULT_OK is set only when compress reported success; otherwise the caller gets
            // RESULT_CANCELED. The URI is the action string, and an empty extras bundle is
            // attached.
            if (written) {
                setResult(RESULT_OK, new Intent(outputUri.toString()).putExtras(extras));
            }

        }
        // After compress, the pixel memory is no longer needed, so it is freed before closing.
        bmp.recycle();
        finish();
    }
}
