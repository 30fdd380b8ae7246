package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import device.Gallery;

/**
 * The general crop screen as the picture chooser opens it: the picked file in "result_data", the
 * output size in output_w/output_h; turned a quarter and cropped to that size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void cropsThePickedFileToTheAskedSize() throws Exception {
        File picked = Gallery.photo(900, 600);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        Uri output = Uri.fromFile(out);
        Gallery.writable(output);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("result_data", new ArrayList<>(Arrays.asList(picked)))
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra(CropImageActivity.outputWidthKey, 200)
                .putExtra(CropImageActivity.outputHeightKey, 300);
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_right).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(output.toString(), shadowOf(screen).getResultIntent().getAction());
        Bitmap cropped = Gallery.decode(out);
        assertEquals(200, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
    }

    @Test
    public void withoutAPictureTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/tmp/none.jpg")));
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
