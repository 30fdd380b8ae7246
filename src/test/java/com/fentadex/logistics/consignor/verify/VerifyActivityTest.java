package com.fentadex.logistics.consignor.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.VerifyArea;

/**
 * Company verification as the new register job opens it: identity with the server's ID card
 * check, company info, licence photos (the gallery is the test), submitted to the backend
 * stand-in, which then holds the verification under review.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    private static final String ID = "320102198506150022";

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13900005555", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submitsTheThreeSteps() throws Exception {
        VerifyActivity screen = open().get();
        type(screen, R.id.et_user_name, "孙七");
        type(screen, R.id.et_id_card, ID);
        next(screen);
        waitFor(screen, R.id.et_company_name);
        assertEquals(VerifyArea.STARTED, VerifyArea.of(server).submission(me).auditStatus);
        type(screen, R.id.et_company_name, "七号物流有限公司");
        type(screen, R.id.et_company_address, "南京市玄武区一号");
        type(screen, R.id.et_telephone, "02584001234");
        next(screen);
        waitFor(screen, R.id.btn_add_photo);
        // nothing added yet: refused
        next(screen);
        assertEquals(screen.getString(R.string.verify_add_license_photo), ShadowToast.getTextOfLatestToast());

        addPhoto(screen, "营业执照");
        // a second photo leaves the first one's type as it was
        addPhoto(screen, "门头照片");
        assertEquals(screen.getString(R.string.verify_license_photo_count, 2),
                ((TextView) screen.findViewById(R.id.tv_photo_count)).getText().toString());
        assertEquals("申请认证", ((TextView) screen.findViewById(R.id.btn_next)).getText().toString());
        next(screen);
        for (int i = 0; i < 150 && !screen.isFinishing(); i++) {
            settle(1);
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), screen.isFinishing());
        assertEquals(screen.getString(R.string.verify_committed), ShadowToast.getTextOfLatestToast());

        // the stand-in holds the verification under review, with the uploaded licence photo
        VerifyArea.Submission s = VerifyArea.of(server).submission(me);
        assertEquals(VerifyArea.REVIEWING, s.auditStatus);
        assertEquals(2, me.numberAuthenticate);
        assertEquals("七号物流有限公司", me.company);
        assertEquals("孙七", me.name);
        JsonObject pic = s.info.getAsJsonArray("picParams").get(0).getAsJsonObject();
        assertEquals(4, pic.get("picType").getAsInt());
        assertEquals(6, s.info.getAsJsonArray("picParams").get(1).getAsJsonObject().get("picType").getAsInt());
        assertNotNull(VerifyArea.of(server).picture(pic.get("url").getAsString()));
    }

    @Test
    public void aTurnedScreenGoesOnFromItsStep() {
        ActivityController<VerifyActivity> controller = open();
        type(controller.get(), R.id.et_user_name, "孙七");
        type(controller.get(), R.id.et_id_card, ID);
        next(controller.get());
        waitFor(controller.get(), R.id.et_company_name);
        // turned at the company step: the next button still leads on to the licence step
        VerifyActivity screen = controller.recreate().get();
        settle(1);
        type(screen, R.id.et_company_name, "七号物流有限公司");
        type(screen, R.id.et_company_address, "南京市玄武区一号");
        type(screen, R.id.et_telephone, "02584001234");
        next(screen);
        waitFor(screen, R.id.btn_add_photo);
    }

    @Test
    public void theIdCardCheckDecidesTheFirstStep() {
        VerifyActivity screen = open().get();
        type(screen, R.id.et_user_name, "孙七");
        // a short number never reaches the server
        type(screen, R.id.et_id_card, "3201021985");
        next(screen);
        assertEquals(screen.getString(R.string.id_card_not_right), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("/ymm-info-app/authenticate/checkIdCard"));
        // under 18
        type(screen, R.id.et_id_card, "110105201501010017");
        next(screen);
        settle(20);
        assertEquals(screen.getString(R.string.id_card_age_below_eighteen), ShadowToast.getTextOfLatestToast());
        // a wrong check digit
        type(screen, R.id.et_id_card, "320102198506150023");
        next(screen);
        settle(20);
        assertEquals(screen.getString(R.string.id_card_not_right), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.calls("/ymm-info-app/authenticate/checkIdCard"));
        assertNotNull(screen.findViewById(R.id.et_id_card));
    }

    @Test
    public void anUnfinishedVerificationIsKeptAsADraft() {
        ActivityController<VerifyActivity> first = open();
        type(first.get(), R.id.et_user_name, "孙七");
        type(first.get(), R.id.et_id_card, ID);
        first.pause().stop().destroy();
        VerifyActivity again = open().get();
        assertEquals("孙七", ((EditText) again.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals(ID, ((EditText) again.findViewById(R.id.et_id_card)).getText().toString());
        assertFalse(again.isFinishing());
        assertEquals(VerifyArea.NONE, VerifyArea.of(server).submission(me).auditStatus);
    }

    @Test
    public void aFailedVerificationOpensWithWhatWasSubmitted() {
        // what the user submitted before, refused by the audit
        VerifyArea.Submission before = VerifyArea.of(server).submission(me);
        before.info = new JsonObject();
        before.info.addProperty("userName", "孙七");
        before.info.addProperty("idCard", ID);
        before.info.addProperty("companyName", "七号物流有限公司");
        VerifyArea.of(server).review(me, false, "营业执照不清晰");
        // as the user centre's "重新提交" opens it: the step of the audit result, resubmission
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra("step", 1).putExtra("has_commit", true);
        VerifyActivity screen = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        waitFor(screen, R.id.et_user_name);
        assertEquals("孙七", ((EditText) screen.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals(ID, ((EditText) screen.findViewById(R.id.et_id_card)).getText().toString());
        assertTrue(screen.findViewById(R.id.btn_next).isEnabled());
        // at the licence step the submitted photo is there again
        JsonObject photo = new JsonObject();
        photo.addProperty("picType", 4);
        photo.addProperty("url", "http://pictures/1.jpg");
        before.info.add("picParams", new JsonArray());
        before.info.getAsJsonArray("picParams").add(photo);
        VerifyActivity step3 = Robolectric.buildActivity(VerifyActivity.class, new Intent(intent).putExtra("step", 3)).setup().get();
        waitFor(step3, R.id.tv_photo_count);
        assertEquals(step3.getString(R.string.verify_license_photo_count, 1),
                ((TextView) step3.findViewById(R.id.tv_photo_count)).getText().toString());
    }

    /** Adds a licence photo from the gallery and gives it the type on the type screen. */
    private static void addPhoto(VerifyActivity screen, String type) throws Exception {
        screen.findViewById(R.id.btn_add_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Intent types = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SetPhotoTypeActivity.class.getName(), types.getComponent().getClassName());
        SetPhotoTypeActivity typeScreen = SetPhotoTypeActivityTest.open(types);
        SetPhotoTypeActivityTest.tag(typeScreen, type);
        typeScreen.findViewById(R.id.rl_right).performClick();
        shadowOf(screen).receiveResult(types, shadowOf(typeScreen).getResultCode(), shadowOf(typeScreen).getResultIntent());
    }

    /** As RegisterFirstActivity opens it after a new register (VerifyActivity.start(ctx, 1, false)). */
    private ActivityController<VerifyActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra("step", 1).putExtra("has_commit", false);
        ActivityController<VerifyActivity> controller = Robolectric.buildActivity(VerifyActivity.class, intent).setup();
        settle(1);
        return controller;
    }

    private static void next(VerifyActivity screen) {
        settle(3);
        screen.findViewById(R.id.btn_next).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitFor(Activity activity, int id) {
        for (int i = 0; i < 150 && activity.findViewById(id) == null; i++) {
            settle(1);
        }
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), activity.findViewById(id));
    }

    /** A licence photo file, as the gallery gives it. */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GRAY);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
