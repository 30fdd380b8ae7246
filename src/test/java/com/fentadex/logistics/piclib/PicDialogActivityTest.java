package com.fentadex.logistics.piclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.fentadex.logistics.consignor.R;
import device.Gallery;
import com.fentadex.logistics.consignor.common.ui.widget.compileImg.CropImageUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.util2.FileUtils;

/**
 * Picking a picture for a page (the web bridge's getPicture): the choice dialog, the gallery (the
 * test), the crop to 480 x 480, and the picture back to the caller as Base64 within its byte limit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicDialogActivityTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.writable(Uri.fromFile(new File(FileUtils.getTempFilePath())));
    }

    @Test
    public void picksCropsAndHandsBackTheImage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<String> picked = new AtomicReference<>();
        PicPicker.getInstance().startPicking(page, 480, 40 * 1024, new PicPicker.PicResultCallback() {
            @Override
            public void onPicReady(String base64, Bitmap bitmap) {
                picked.set(base64);
            }
        });
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(PicDialogActivity.class.getName(), open.getComponent().getClassName());
        PicDialogActivity screen = Robolectric.buildActivity(PicDialogActivity.class, open).setup().get();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        choice.findViewById(R.id.tv_album).performClick();

        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Gallery.photo(800, 600))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropImageUI.class.getName(), crop.getComponent().getClassName());
        CropImageUI cropScreen = Robolectric.buildActivity(CropImageUI.class, crop).setup().get();
        Gallery.show(cropScreen);
        cropScreen.findViewById(R.id.save).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        assertNotNull(picked.get());
        byte[] jpeg = Base64.decode(picked.get(), Base64.DEFAULT);
        assertTrue(jpeg.length <= 40 * 1024);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(480, image.getWidth());
        assertEquals(480, image.getHeight());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelledGalleryHandsBackNothing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<String> picked = new AtomicReference<>();
        PicPicker.getInstance().startPicking(page, 480, 40 * 1024, new PicPicker.PicResultCallback() {
            @Override
            public void onPicReady(String base64, Bitmap bitmap) {
                picked.set(base64);
            }
        });
        PicDialogActivity screen = Robolectric.buildActivity(PicDialogActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        // no crop screen follows
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            assertNotEquals(CropImageUI.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
        assertNull(picked.get());
    }
}
