/*
 * Shows a CropImageView for cropping an image that can be turned in 90-degree steps, then saves
 * the crop as a JPEG to a URI given by the caller. onCreate resolves the source and destination
 * from the intent and configures the view. The rotate button turns the image by -90 degrees on
 * each tap, and confirm calls crop(). The view then hands the bitmap to cropCallback, which writes
 * it, returns the destination URI and closes the screen.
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

public class CropImage4IDActivity extends Activity {

    private static final String LOG_TAG = "CropImage";

    private CropImageView cropView;
    private Uri inputUri;
    private Uri outputUri;

    /**
     * Intent extra keys for the crop output size; each defaults to 300 pixels.
     */
    public static final String outputWidthKey = "output_w";
    public static final String outputHeightKey = "output_h";

    /**
     * The handler uses cropView, so the buttons are wired only after onCreate has looked that view
     * up.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_confirm) {
                cropView.crop();
            } else if (id == R.id.btn_cancel) {
                finish();
            } else if (id == R.id.btn_rotate) {
                // Each tap adds another -90 degrees, so four taps bring the image back to its
                // first orientation.
                cropView.rotate(-90);
            }
        }
    };

    private CropImageView.CropCallback cropCallback = new CropImageView.CropCallback() {
        @Override
        public void onCropped(Bitmap result) {
            // On a failed crop, only a toast is shown and the screen stays open for another
            // attempt.
            if (result == null) {
                Toast.makeText(CropImage4IDActivity.this, "Fail to crop!", Toast.LENGTH_SHORT).show();
            } else {

                OutputStream outputStream = null;

                try {
                    outputStream = getContentResolver().openOutputStream(outputUri);
                    if (outputStream != null) {
                        // The image is written as JPEG at quality 75.
                        result.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                    }
                } catch (IOException e) {
                    // An unopenable destination ends the screen with no result set, so the caller
                    // sees RESULT_CANCELED.
                    DebugUtil.logError(LOG_TAG, "Cannot open file: " + outputUri, e);
                    finish();
                    return;
                } finally {
                    // The stream is closed on both the success path and the early-return path.
                    IoUtils.close(outputStream);
                }

                // The result intent carries the destination URI as its action string.
                setResult(RESULT_OK, new Intent(outputUri.toString()));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        inputUri = intent.getData();
        // The fallback source is the first File of the "result_data" list, used only when the
        // intent carries no data URI.
        if (inputUri == null) {
            List data = (List) intent.getSerializableExtra("result_data");
            if (ListUtil.isNotEmpty(data)) {
                inputUri = Uri.fromFile((File) data.get(0));
            }
        }
        // The destination comes from the EXTRA_OUTPUT parcelable; it is checked together with the
        // source below.
        outputUri = intent.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);

        // Both URIs must be present, or the screen closes before any layout is set.
        if (inputUri == null || outputUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image_4_id);

        cropView = (CropImageView) findViewById(R.id.crop_image);
        cropView.setOutputSize(intent.getIntExtra(outputWidthKey, 300), intent.getIntExtra(outputHeightKey, 300));
        // Scale limit of 2.5, higher than the 2 used by the card screen.
        cropView.setMaxScale(2.5f);
        // Crops are made in RGB_565, at 2 bytes per pixel with no alpha.
        cropView.setCropConfig(Bitmap.Config.RGB_565);
        // The callback is registered before the image is loaded and before any button can call
        // crop().
        cropView.setCropCallback(cropCallback);
        // Foreground of black at alpha 0x99, which is 153 of 255.
        cropView.setForeground(new ColorDrawable(0x99000000));
        cropView.setImageURI(inputUri);

        findViewById(R.id.btn_rotate).setOnClickListener(clickListener);
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
    }
}
