package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.compileImg.CropImageUI;
import com.fentadex.logistics.consignor.start.AppStart;
import com.google.gson.JsonObject;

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

import app.confirm.City;
import app.model.AppPrefs;
import app.util4.FileUtils;
import device.Gallery;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MembershipArea;

/**
 * Applying for membership: company data, the county from the picker and a business-card photo go
 * to the stand-in, where the application waits for review; the form's refusals.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipApplyActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.writable(Uri.fromFile(new File(FileUtils.getTempDir())));
        me = AppSession.logIn(server, "13800138000", "张三");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appliesWithCompanyCountyAndCard() throws Exception {
        VipApplyActivity screen = open();
        fill(screen, "示例物流有限公司", "天河路1号", "020123456789");
        screen.findViewById(R.id.tv_county).performClick();
        pick(screen, "广东省");
        pick(screen, "广州市");
        pick(screen, "天河区");
        assertEquals("广东省-广州市-天河区", ((TextView) screen.findViewById(R.id.tv_county)).getText().toString());
        assertEquals("440106", AppPrefs.getSelectApplyVipCity());
        attachCard(screen);

        screen.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 150 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(AppStart.describe(screen), screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject application = MembershipArea.of(server).application(me);
        assertEquals("示例物流有限公司", application.get("companyName").getAsString());
        assertEquals("天河路1号", application.get("companyAddress").getAsString());
        assertEquals("020123456789", application.get("landlines").getAsString());
        assertEquals("440106", application.get("countyId").getAsString());
        assertFalse(application.get("card").getAsString().isEmpty());
        assertEquals(0, me.memberLevel);
    }

    @Test
    public void refusesIncompleteFormsAndASecondApplication() throws Exception {
        VipApplyActivity screen = open();
        fill(screen, "示例物流有限公司", "天河路1号", "12345");
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppStart.describe(screen).contains("固定电话格式不正确！"));
        ShadowDialog.getLatestDialog().dismiss();

        // no county picked yet
        fill(screen, "示例物流有限公司", "天河路1号", "020123456789");
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppStart.describe(screen).contains("所在地需精确到区县"));
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.tv_county).performClick();
        pick(screen, "广东省");
        pick(screen, "深圳市");
        pick(screen, "福田区");
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppStart.describe(screen).contains("请上传您的名片照片"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(0, server.calls("/logistics/authenticate/memberavatarauth"));

        // a member already: the stand-in answers that the data was sent
        me.memberLevel = 1;
        attachCard(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        Dialog sent = null;
        for (int i = 0; i < 150 && sent == null; i++) {
            settle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && AppStart.describe(screen).contains("您的资料已经提交过了")) {
                sent = d;
            }
        }
        assertNotNull(AppStart.describe(screen), sent);
        assertFalse(screen.isFinishing());
    }

    private static VipApplyActivity open() {
        return Robolectric.buildActivity(VipApplyActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), VipApplyActivity.class)).setup().get();
    }

    private static void fill(VipApplyActivity screen, String company, String address, String landline) {
        ((EditText) screen.findViewById(R.id.et_company_name)).setText(company);
        ((EditText) screen.findViewById(R.id.et_company_address)).setText(address);
        ((EditText) screen.findViewById(R.id.et_landlines)).setText(landline);
    }

    /** Takes a card photo from the gallery through the app's crop screen. */
    private static void attachCard(VipApplyActivity screen) throws Exception {
        screen.findViewById(R.id.rl_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Gallery.photo(640, 400))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageUI cropScreen = Robolectric.buildActivity(CropImageUI.class, crop).setup().get();
        Gallery.show(cropScreen);
        cropScreen.findViewById(R.id.save).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_card).getVisibility());
    }

    /** Taps the place of that name in the county picker's grid. */
    private static void pick(VipApplyActivity screen, String name) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.place_container).findViewById(R.id.city_select_grid_view);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((City) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }
}
