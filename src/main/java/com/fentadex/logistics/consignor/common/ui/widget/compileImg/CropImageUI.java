/*
 * Activity that crops the image named by the launching intent's data URI. onCreate reads the
 * outputX and outputY extras, 300 each by default. initViews then loads the image into a
 * CropScaleImageView and wires the save, discard and two rotate buttons to listeners holding this
 * activity and the view. saveAndFinish writes a bitmap to the EXTRA_OUTPUT URI and ends the
 * activity.
 */
package com.fentadex.logistics.consignor.common.ui.widget.compileImg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import app.util4.BitmapUtils;
import app.util4.CursorUtils;
import app.util4.Logger;

import com.fentadex.logistics.consignor.R;

import java.io.IOException;
import java.io.OutputStream;

public class CropImageUI extends Activity {

    private static final String LOG_TAG = "CropImage";

    Uri inputUri;
    Uri outputUri;

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int outputX = 300;
    private int outputY = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        inputUri = intent.getData();
        outputY = intent.getIntExtra("outputY", 300);
        outputX = intent.getIntExtra("outputX", 300);

        initViews();

        // Read after initViews, so outputUri is still null while the views are built. getExtras is
        // used directly, so the intent must carry extras.
        outputUri = (Uri) intent.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
    }

    private void initViews() {

        setContentView(R.layout.activity_crop_image2);

        CropScaleImageView image = (CropScaleImageView) findViewById(R.id.image);
        Bitmap bitmap = null;
        try {
            // A load failure is only printed, leaving bitmap null.
            bitmap = BitmapUtils.loadSized(this, inputUri, 480);
        } catch (Exception e) {
            e.printStackTrace();
        }
        image.setImage(new BitmapDrawable(getResources(), bitmap),
                outputX, outputY);

        findViewById(R.id.save).setOnClickListener(new CropSaveClickListener(this, image));
        findViewById(R.id.discard).setOnClickListener(new DiscardClickListener(this));
        findViewById(R.id.left).setOnClickListener(new RotateLeftClickListener(this, image));
        findViewById(R.id.right).setOnClickListener(new RotateRightClickListener(this, image));
    }

    /**
     * Takes ownership of image and recycles it on every path, so callers must not use it
     * afterwards. Without an output URI nothing is written and no result is set.
     */
    final void saveAndFinish(Bitmap image) {

        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    // JPEG at quality 70; a null stream from the resolver skips writing but still
                    // reports RESULT_OK.
                    image.compress(compressFormat, 70, outputStream);
                }
            } catch (IOException ex) {
                Logger.error(LOG_TAG, "Cannot open file: " + outputUri, ex);
                image.recycle();
                finish();
                return;
            } finally {
                CursorUtils.closeQuietly(outputStream);
            }

            Bundle extras = new Bundle();
            // The result intent carries the output URI string as its action, with an empty extras
            // bundle.
            setResult(RESULT_OK, new Intent(outputUri.toString()).putExtras(extras));
        }
        image.recycle();
        finish();
    }

}
