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

import device.Gallery;

/**
 * Cropping a card photo (600 x 380); nothing in the app starts the screen, so it is opened by its Intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImage4CardActivityTest {

    @Test
    public void cropsToTheAskedSize() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        Uri output = Uri.fromFile(out);
        Gallery.writable(output);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage4CardActivity.class)
                .setData(Uri.fromFile(Gallery.photo(1000, 800)))
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra(CropImage4CardActivity.outputWidthKey, 600)
                .putExtra(CropImage4CardActivity.outputHeightKey, 380);
        CropImage4CardActivity screen = Robolectric.buildActivity(CropImage4CardActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bitmap cropped = Gallery.decode(out);
        assertEquals(600, cropped.getWidth());
        assertEquals(380, cropped.getHeight());
    }
}
