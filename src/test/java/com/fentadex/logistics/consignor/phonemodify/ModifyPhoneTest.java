package com.fentadex.logistics.consignor.phonemodify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.LoginVerifyActivity;
import com.fentadex.logistics.consignor.phonemodify.activity.ChooseEditPhoneTypeActivity;
import com.fentadex.logistics.consignor.phonemodify.activity.ModifyPhoneRequestCommittedActivity;
import com.fentadex.logistics.consignor.phonemodify.activity.ModifyPhoneWithNewPhoneActivity;
import com.fentadex.logistics.consignor.phonemodify.activity.ModifyPhoneWithOldPhoneActivity;
import com.fentadex.logistics.consignor.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import server.Accounts;
import server.BackendServer;

/** The phone change job: the chooser, the request with ID photos (old phone lost), and the change through the old phone. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {

    private static final String PHONE = "13012345678";
    private static final String NEW_PHONE = "13112345679";

    private BackendServer server;
    private Application app;

    @Before
    public void startServerAndLogIn() {
        try {
            server = BackendServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", server.url()).commit();
        server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "张三");
        logIn(new Intent(app, LoginVerifyActivity.class), PHONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lostOldPhoneSendsTheRequestWithIdPhotos() throws Exception {
        ChooseEditPhoneTypeActivity chooser = Robolectric.buildActivity(ChooseEditPhoneTypeActivity.class,
                new Intent(app, ChooseEditPhoneTypeActivity.class)).setup().get();
        chooser.findViewById(R.id.tv_use_new_phone).performClick();
        ModifyPhoneWithNewPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneWithNewPhoneActivity.class,
                nextScreen(ModifyPhoneWithNewPhoneActivity.class.getName())).setup().get();

        // step one: the old phone
        type(modify, R.id.input_account, PHONE);
        modify.findViewById(R.id.btn_next).performClick();
        settle(2);
        // step two: the new phone and the code sent to it
        type(modify, R.id.input_account, NEW_PHONE);
        modify.findViewById(R.id.btn_sms_code).performClick();
        type(modify, R.id.input_code, waitForCode(NEW_PHONE));

        // without photos the request is refused by the screen
        modify.findViewById(R.id.btn_modify).performClick();
        settle(2);
        assertEquals(0, server.calls("/logistics/user/modifyphonerequest"));

        // the gallery and the crop screen hand back image files
        givePhoto(modify, R.id.rl_upload_id, photo("id.jpg"));
        givePhoto(modify, R.id.rl_upload_pic, photo("hand.jpg"));

        modify.findViewById(R.id.btn_modify).performClick();
        Intent back = nextScreen(ChooseEditPhoneTypeActivity.class.getName());
        assertNotNull(AppStart.describe(modify), back);
        assertEquals(1, server.calls("/logistics/user/modifyphonerequest"));

        // the chooser forwards to the committed page, which shows the new phone masked
        Robolectric.buildActivity(ChooseEditPhoneTypeActivity.class, back).setup();
        ModifyPhoneRequestCommittedActivity committed = Robolectric.buildActivity(ModifyPhoneRequestCommittedActivity.class,
                nextScreen(ModifyPhoneRequestCommittedActivity.class.getName())).setup().get();
        String shown = AppStart.describe(committed);
        assertTrue(shown, shown.contains("131****5679"));
    }

    @Test
    public void oldPhoneChecksItsCodeThenTakesTheNewPhone() {
        ChooseEditPhoneTypeActivity chooser = Robolectric.buildActivity(ChooseEditPhoneTypeActivity.class,
                new Intent(app, ChooseEditPhoneTypeActivity.class)).setup().get();
        chooser.findViewById(R.id.tv_use_old_phone).performClick();
        ModifyPhoneWithOldPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneWithOldPhoneActivity.class,
                nextScreen(ModifyPhoneWithOldPhoneActivity.class.getName())).setup().get();

        type(modify, R.id.input_account, PHONE);
        modify.findViewById(R.id.btn_sms_code).performClick();
        type(modify, R.id.input_code, waitForCode(PHONE));
        modify.findViewById(R.id.btn_next).performClick();
        for (int i = 0; i < 100 && modify.findViewById(R.id.btn_modify) == null; i++) {
            settle(1);
        }
        type(modify, R.id.input_account, NEW_PHONE);
        modify.findViewById(R.id.btn_sms_code).performClick();
        type(modify, R.id.input_code, waitForCode(NEW_PHONE));
        modify.findViewById(R.id.btn_modify).performClick();

        Intent login = nextScreen(LoginVerifyActivity.class.getName());
        assertNotNull(AppStart.describe(modify), login);
        assertEquals(NEW_PHONE, server.accounts.byPhone(NEW_PHONE).phone);
        assertEquals(null, server.accounts.byPhone(PHONE));
        // the new phone logs in
        logIn(login, NEW_PHONE);
    }

    // ---- helpers ----

    /** Types the phone and the SMS code sent to it on the login screen; home opens. */
    private void logIn(Intent intent, String phone) {
        LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class, intent).setup().get();
        type(login, R.id.et_account, phone);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        type(login, R.id.et_verify_code, waitForCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull("logged in", nextScreen("com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity"));
    }

    /** Clicks the upload row, chooses the gallery, returns the file as picked and then as cropped. */
    private void givePhoto(Activity activity, int row, File picture) throws IOException {
        activity.findViewById(row).performClick();
        settle(1);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the image source chooser shows", chooser);
        shadowOf(chooser).clickOnItem(1);
        settle(1);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle(1);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertNotNull("the crop screen is started", crop);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        cropped.getParentFile().mkdirs();
        Files.copy(picture.toPath(), cropped.toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        settle(2);
    }

    private File photo(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (file.length() == 0) {
            Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper and gives background calls real time, `steps` times. */

    private String waitForCode(String phone) {
        for (int i = 0; i < 100 && server.lastCode(phone) == null; i++) {
            settle(1);
        }
        settle(2);
        return server.lastCode(phone);
    }

    /** Runs the main looper until a screen of the class is started; other started screens are passed over. */
    private Intent nextScreen(String className) {
        for (int i = 0; i < 100; i++) {
            settle(1);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
                    return next;
                }
            }
        }
        return null;
    }
}
