package com.fentadex.logistics.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.album.view.AlbumSinglePickerActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import device.Gallery;

/**
 * Picking pictures with PickPic: album then crop to the asked size, the camera with the choice
 * dialog, and cancel; the result reaches the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicChooseActivityTest {

    private final List<String> heard = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    private final PickCallback callback = new PickCallback() {
        @Override
        public void onPicked(int from, List picked) {
            heard.add("picked " + from);
            for (Object o : picked) {
                files.add(o instanceof File ? (File) o : new File(o.toString()));
            }
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Test
    public void picksFromTheAlbumAndCrops() throws Exception {
        PicChooseActivity screen = launch(new PickParam(1, 1, true, 320, 240, "licence.jpg"));
        // the album picker, then the crop screen
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumSinglePickerActivity.class.getName(), album.getComponent().getClassName());
        AlbumSinglePickerActivity albumScreen = Robolectric.buildActivity(AlbumSinglePickerActivity.class, album).setup().get();
        Intent gallery = shadowOf(albumScreen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(albumScreen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Gallery.photo(1000, 1000))));
        Intent crop = shadowOf(albumScreen).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Gallery.writable((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(albumScreen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        shadowOf(screen).receiveResult(album, shadowOf(albumScreen).getResultCode(), shadowOf(albumScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[picked 2]", heard.toString());
        assertEquals("licence.jpg", files.get(0).getName());
        Bitmap picture = Gallery.decode(files.get(0));
        assertEquals(320, picture.getWidth());
        assertEquals(240, picture.getHeight());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void takesAPhotoFromTheChoiceDialog() throws Exception {
        // Android 11+ hands a legacy app's camera output file to the media store first, which
        // this host lacks; the camera intent goes out as the app writes it
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
        PicChooseActivity screen = launch(new PickParam(0, 1, false, 0, 0, null));
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_1).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its photo where it was asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(Files.readAllBytes(Gallery.photo(200, 100).toPath()));
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[picked 2]", heard.toString());
        assertEquals(200, Gallery.decode(files.get(0)).getWidth());
    }

    @Test
    public void cancellingTheCameraTellsTheCaller() {
        // the camera intent goes out as the app writes it, as above
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
        PicChooseActivity screen = launch(new PickParam(2, 1, false, 0, 0, null));
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", heard.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingTheDialogTellsTheCaller() {
        PicChooseActivity screen = launch(new PickParam(0, 1, false, 0, 0, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", heard.toString());
        assertTrue(screen.isFinishing());
    }

    /** PickPic.launch from a caller's screen, then the picture screen that it starts. */
    private PicChooseActivity launch(PickParam param) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PickPic(callback).launch(host, param);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PicChooseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PicChooseActivity.class, intent).setup().get();
    }
}
