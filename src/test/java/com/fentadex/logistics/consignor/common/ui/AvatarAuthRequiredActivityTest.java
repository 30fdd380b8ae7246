package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.compileImg.CropImageUI;
import com.fentadex.logistics.consignor.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.util4.FileUtils;
import device.Gallery;
import server.AppSession;
import server.Accounts;
import server.BackendServer;

/**
 * The avatar check of the home prompts: pick a picture (the gallery is the test), crop it on the
 * app's crop screen to the 480 x 480 that the screen asks for, submit it to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarAuthRequiredActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // the phone's storage, which the camera, gallery and crop results pass through
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.writable(Uri.fromFile(new File(FileUtils.getTempDir())));
        me = AppSession.logIn(server, "13900004444", "赵六");
        me.isAuthenticate = 1;
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setTelephone(me.phone);
        AccountStore.getInstance().insertAccount(RuntimeEnvironment.getApplication(), profile);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksCropsAndSubmitsTheAvatar() throws Exception {
        AvatarAuthRequiredActivity screen = Robolectric.buildActivity(AvatarAuthRequiredActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AvatarAuthRequiredActivity.class)).setup().get();
        // nothing picked yet: refused
        screen.findViewById(R.id.btn_avatar_authenticate).performClick();
        assertTrue(AppStart.describe(screen).contains(screen.getString(R.string.alert_user_avatar_null2)));
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.img_default_prompt).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the gallery hands back a 640 x 400 picture
        File picture = Gallery.photo(640, 400);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropImageUI.class.getName(), crop.getComponent().getClassName());
        CropImageUI cropScreen = Robolectric.buildActivity(CropImageUI.class, crop).setup().get();
        Gallery.show(cropScreen);
        cropScreen.findViewById(R.id.save).performClick();
        assertTrue(cropScreen.isFinishing());
        Bitmap cropped = Gallery.decode(new File(FileUtils.getTempDir()));
        assertEquals(480, cropped.getWidth());
        assertEquals(480, cropped.getHeight());
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_user_avatar).getVisibility());

        screen.findViewById(R.id.btn_avatar_authenticate).performClick();
        for (int i = 0; i < 150 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(AppStart.describe(screen), screen.isFinishing());
        // under review at the server and on the phone
        assertEquals(2, me.avatarAuthenticate);
        assertEquals(2, AppPrefs.getAvatarAuthenticateFlag(me.id));
        assertEquals(1, AppPrefs.getAuthenticateFlag(me.id));
    }

    @Test
    public void aCancelledCropKeepsNothing() throws Exception {
        AvatarAuthRequiredActivity screen = Robolectric.buildActivity(AvatarAuthRequiredActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AvatarAuthRequiredActivity.class)).setup().get();
        screen.findViewById(R.id.img_user_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Gallery.photo(300, 300))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageUI cropScreen = Robolectric.buildActivity(CropImageUI.class, crop).setup().get();
        cropScreen.findViewById(R.id.discard).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertNull(screen.avatarBitmap);
        assertEquals(0, server.calls("/logistics/authenticate/avatarauth"));
    }
}
