package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.model.UserProfile;
import app.provider.AccountStore;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.MarketArea;

/** Publishing cargo on the older form, which can keep the cargo as a frequent template. */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsActivityTest {

    /** Rows of src/main/res/raw/place.db. */
    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = RuntimeEnvironment.getApplication();
        // the profile that the login keeps on the phone
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setUserName("张三");
        profile.setTelephone("13800138000");
        AccountStore.getInstance().insertAccount(app, profile);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void publishesCargoAndKeepsItAsFrequentGoods() {
        PublishGoodsActivity form = Robolectric.buildActivity(PublishGoodsActivity.class,
                new Intent(app, PublishGoodsActivity.class)).setup().get();
        // the guide shows once, and its button hides it
        settle();
        View guide = form.findViewById(R.id.rl_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        form.findViewById(R.id.iv_known).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // nothing chosen: the form's own check refuses it
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals(form.getString(R.string.info_not_complete), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.et_start_city).performClick();
        pickPlace(form, R.id.ll_start_city_picker_holder, "广东省", "广州市");
        form.findViewById(R.id.et_end_city).performClick();
        pickPlace(form, R.id.ll_end_city_picker_holder, "广东省", "深圳市");
        assertEquals("广东省-深圳市", ((TextView) form.findViewById(R.id.et_end_city)).getText().toString());

        // no truck length yet: refused
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals(form.getString(R.string.alert_select_truck_length_empty), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.layout_truck_length).performClick();
        ViewGroup lengthPicker = (ViewGroup) form.findViewById(R.id.ll_truck_length_picker_holder);
        GridView lengths = (GridView) lengthPicker.findViewById(R.id.truck_length_select_grid_view);
        lengths.performItemClick(null, 0, 0);
        lengths.performItemClick(null, 2, 2);
        lengthPicker.findViewById(R.id.btn_ok_check).performClick();
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.layout_truck_lengths)).getChildCount());

        // neither weight nor volume: refused
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals("货物的重量/体积至少必填一项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("/logistics/cargo/newcargo"));

        // a truck type from its panel
        form.findViewById(R.id.btn_trucks_type).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView types = (GridView) panel.findViewById(R.id.gv);
        types.performItemClick(null, 0, types.getAdapter().getItemId(0));
        ((EditText) form.findViewById(R.id.et_volume)).setText("20.55");
        assertEquals("20.5", ((EditText) form.findViewById(R.id.et_volume)).getText().toString());
        ((EditText) form.findViewById(R.id.et_convey_fee)).setText("50");
        ((CheckBox) form.findViewById(R.id.cb_save_frequent_goods)).setChecked(true);
        form.findViewById(R.id.btn_publish).performClick();
        // the day's first cargo earns points: the points dialog
        assertEquals("恭喜你发货成功！", dialogTitleAndOk());
        assertTrue("the form closes after the success dialog", form.isFinishing());
        assertEquals(2, me.points);

        List<JsonObject> mine = MarketArea.of(server).own(me, false);
        assertEquals(1, mine.size());
        JsonObject cargo = mine.get(0);
        assertEquals(GUANGZHOU, cargo.get("start").getAsInt());
        assertEquals(SHENZHEN, cargo.get("end").getAsInt());
        assertEquals("4.2,6.8", cargo.get("truckLengthSet").getAsString());
        assertEquals(1, cargo.get("truckType").getAsInt());
        assertEquals(5000, cargo.get("charges").getAsInt());
        assertEquals("13800138000", cargo.get("telephone").getAsString());

        // the template is kept on the phone
        Cursor frequent = app.getContentResolver().query(FrequentGoods.CONTENT_URI, null, null, null, null);
        assertEquals(1, frequent.getCount());
        frequent.moveToFirst();
        FrequentGoods template = new FrequentGoods(frequent);
        frequent.close();
        assertEquals(SHENZHEN, template.end);
        assertEquals(20.5, template.goodsCapacity, 0.001);

        // the next form starts from the same start city
        PublishGoodsActivity next = Robolectric.buildActivity(PublishGoodsActivity.class,
                new Intent(app, PublishGoodsActivity.class)).setup().get();
        assertEquals("广东省-广州市", ((TextView) next.findViewById(R.id.et_start_city)).getText().toString());
    }

    /** Clicks a province and then one of its cities, by name, in the city picker inside the holder. */
    private static void pickPlace(PublishGoodsActivity form, int holderId, String province, String city) {
        ViewGroup holder = (ViewGroup) form.findViewById(holderId);
        GridView grid = (GridView) holder.findViewById(R.id.city_select_grid_view);
        for (String name : new String[] {province, city}) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (name.equals(((app.confirm.City) grid.getAdapter().getItem(i)).getName())) {
                    grid.performItemClick(null, i, i);
                    break;
                }
            }
        }
    }

    /** The title of the next alert dialog, which is then confirmed with its OK button. */
    private static String dialogTitleAndOk() {
        Dialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.btn_ok) == null
                || dialog.findViewById(R.id.btn_ok).getVisibility() != View.VISIBLE); i++) {
            settle();
            dialog = ShadowDialog.getLatestDialog();
        }
        String text = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        return text;
    }

    /** Runs the main looper and gives background calls real time. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
