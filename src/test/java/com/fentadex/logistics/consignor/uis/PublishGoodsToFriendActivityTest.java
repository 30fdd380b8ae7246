package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.nextStarted;
import static server.AppSession.settle;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import com.fentadex.logistics.consignor.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.auth.AuthSettings;
import app.model.Goods2;
import app.model.UserProfile;
import app.model.pair.CodedLabel;
import app.provider.AccountStore;
import app.provider.GoodsDao;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.MarketArea;
import server.UserCenterArea;

/** Publishing cargo on the form that also republishes an own cargo from its id. */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsToFriendActivityTest {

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
    public void publishesCargoOnceRouteAndTruckLengthAreChosen() {
        PublishGoodsToFriendActivity form = Robolectric.buildActivity(PublishGoodsToFriendActivity.class,
                new Intent(app, PublishGoodsToFriendActivity.class)).setup().get();

        // nothing chosen: the form's own check refuses it
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals(form.getString(R.string.info_not_complete), dialogText());

        // start: 广东 → 广州 in the start picker; end: 广东 → 深圳 in the end picker
        form.findViewById(R.id.et_start_city).performClick();
        pickPlace(form, R.id.ll_start_city_picker_holder, "广东省", "广州市");
        form.findViewById(R.id.et_end_city).performClick();
        pickPlace(form, R.id.ll_end_city_picker_holder, "广东省", "深圳市");
        assertEquals("广东省-广州市", ((TextView) form.findViewById(R.id.et_start_city)).getText().toString());
        assertEquals("广东省-深圳市", ((TextView) form.findViewById(R.id.et_end_city)).getText().toString());

        // no truck length yet: refused
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals(form.getString(R.string.alert_select_truck_length_empty), dialogText());
        assertEquals(0, server.calls("/logistics/cargo/newcargo"));

        // two lengths from the truck length picker show as two buttons
        form.findViewById(R.id.layout_truck_length).performClick();
        ViewGroup lengthPicker = (ViewGroup) form.findViewById(R.id.ll_truck_length_picker_holder);
        GridView lengths = (GridView) lengthPicker.findViewById(R.id.truck_length_select_grid_view);
        lengths.performItemClick(null, 0, 0);
        lengths.performItemClick(null, 2, 2);
        lengthPicker.findViewById(R.id.btn_ok_check).performClick();
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.layout_truck_lengths)).getChildCount());

        // truck type and goods type from their panels; a hub city from the hub picker
        form.findViewById(R.id.btn_trucks_type).performClick();
        pickInPanel(0);
        assertEquals(form.getResources().getStringArray(R.array.trucks_type)[0],
                ((TextView) form.findViewById(R.id.btn_trucks_type)).getText().toString());
        form.findViewById(R.id.btn_goods_type).performClick();
        CodedLabel goodsType = (CodedLabel) pickInPanel(1);
        assertEquals(goodsType.getLabel(), ((TextView) form.findViewById(R.id.btn_goods_type)).getText().toString());
        form.findViewById(R.id.btn_add_hubs).performClick();
        pickPlace(form, R.id.ll_add_city_hubs, "广东省", "深圳市");
        ViewGroup hubs = (ViewGroup) form.findViewById(R.id.layout_city_hubs);
        assertEquals(1, hubs.getChildCount());
        assertEquals("深圳市", ((TextView) hubs.getChildAt(0).findViewById(R.id.btn_add_city_hubs)).getText().toString());

        ((EditText) form.findViewById(R.id.et_weight)).setText("12");
        ((EditText) form.findViewById(R.id.et_convey_fee)).setText("50");
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals("恭喜你发货成功！", dialogTitleAndOk());
        assertTrue("the form closes after the success dialog", form.isFinishing());

        List<JsonObject> mine = MarketArea.of(server).own(me, false);
        assertEquals(1, mine.size());
        JsonObject cargo = mine.get(0);
        assertEquals(GUANGZHOU, cargo.get("start").getAsInt());
        assertEquals(SHENZHEN, cargo.get("end").getAsInt());
        assertEquals("4.2,6.8", cargo.get("truckLengthSet").getAsString());
        assertEquals(12.0, cargo.get("weight").getAsDouble(), 0.001);
        assertEquals(5000, cargo.get("charges").getAsInt());
        assertEquals("13800138000", cargo.get("telephone").getAsString());
        assertEquals(1, cargo.get("truckType").getAsInt());
        assertEquals(goodsType.getCode(), cargo.get("cargoType").getAsInt());
        // the phone keeps the published cargo under the id the server gave
        Goods2 kept = GoodsDao.getInstance().getGoodsByGoodsId(app, cargo.get("messageId").getAsLong());
        assertEquals(SHENZHEN, kept.getEnd());
    }

    @Test
    public void republishesAnOwnCargoFromItsId() {
        PublishGoodsToFriendActivity form = republishForm();
        assertEquals("广东省-深圳市", ((TextView) form.findViewById(R.id.et_end_city)).getText().toString());
        assertEquals("8", ((EditText) form.findViewById(R.id.et_weight)).getText().toString());
        assertEquals("30", ((EditText) form.findViewById(R.id.et_convey_fee)).getText().toString());

        // with 购买保险 the insurance app that the server publishes opens after the success dialog
        UserCenterArea.of(server).publishInsuranceApp("货物保险", server.url() + "/insurance/index.html");
        ((CheckBox) form.findViewById(R.id.cb_buy_ensurance)).setChecked(true);
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals("恭喜你发货成功！", dialogTitleAndOk());
        Intent insurance = nextStarted(form, 100);
        assertEquals(XWWebContentActivity.class.getName(), insurance.getComponent().getClassName());
        assertEquals(server.url() + "/insurance/index.html", insurance.getStringExtra("url"));

        List<JsonObject> onMarket = MarketArea.of(server).own(me, false);
        assertEquals(1, onMarket.size());
        assertEquals(GUANGZHOU, onMarket.get(0).get("start").getAsInt());
        assertEquals("9.6", onMarket.get(0).get("truckLengthSet").getAsString());
        assertEquals(3000, onMarket.get(0).get("charges").getAsInt());
    }

    @Test
    public void cachedInsuranceAppIsDownloadedOnceAndOpensFromItsKeptCopy() throws Exception {
        UserCenterArea.of(server).publishCachedInsuranceApp("货物保险", "<html><body>货物保险</body></html>");
        for (int publish = 0; publish < 2; publish++) {
            PublishGoodsToFriendActivity form = republishForm();
            ((CheckBox) form.findViewById(R.id.cb_buy_ensurance)).setChecked(true);
            form.findViewById(R.id.btn_publish).performClick();
            // the day's first publish earns points, the second doesn't
            assertEquals(publish == 0 ? "恭喜你发货成功！" : form.getString(R.string.publish_success), dialogTitleAndOk());
            Intent insurance = nextStarted(form, 100);
            assertEquals(XWWebContentActivity.class.getName(), insurance.getComponent().getClassName());
            String page = insurance.getStringExtra("url");
            assertTrue(page, page.startsWith("file:") && page.endsWith("index.html"));
            assertEquals("<html><body>货物保险</body></html>",
                    new String(Files.readAllBytes(Paths.get(page.substring("file:".length()))), StandardCharsets.UTF_8));
            settle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse("the download's progress dialog closes", shown instanceof ProgressDialog && shown.isShowing());
            }
        }
        // the second publish opens the kept copy without downloading it again
        assertEquals(1, server.calls("/plugin/300.zip"));
    }

    @Test
    public void publishToFriendsHandsTheCheckedCargoToTheDriverPicker() {
        // members only: the button shows with an auth status above 0 (a consignor's member level)
        app.getSharedPreferences("login_info", android.content.Context.MODE_PRIVATE).edit()
                .putInt("userType", Accounts.CONSIGNOR).commit();
        AuthSettings.getInstance().setAuthStatus(1);
        PublishGoodsToFriendActivity form = Robolectric.buildActivity(PublishGoodsToFriendActivity.class,
                new Intent(app, PublishGoodsToFriendActivity.class)).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_publish_and_notify).getVisibility());

        // the same checks as a plain publish
        form.findViewById(R.id.btn_publish_and_notify).performClick();
        assertEquals(form.getString(R.string.info_not_complete), dialogText());

        form.findViewById(R.id.et_start_city).performClick();
        pickPlace(form, R.id.ll_start_city_picker_holder, "广东省", "广州市");
        form.findViewById(R.id.et_end_city).performClick();
        pickPlace(form, R.id.ll_end_city_picker_holder, "广东省", "深圳市");
        form.findViewById(R.id.layout_truck_length).performClick();
        ViewGroup lengthPicker = (ViewGroup) form.findViewById(R.id.ll_truck_length_picker_holder);
        ((GridView) lengthPicker.findViewById(R.id.truck_length_select_grid_view)).performItemClick(null, 4, 4);
        lengthPicker.findViewById(R.id.btn_ok_check).performClick();
        form.findViewById(R.id.btn_publish_and_notify).performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(com.fentadex.logistics.consignor.common.ui.AddFriendActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_notify_and_publish", false));
        Goods2 goods = (Goods2) next.getSerializableExtra("goods");
        assertEquals(SHENZHEN, goods.getEnd());
        assertEquals("9.6", goods.getTruckLengthSet());
        assertTrue(form.isFinishing());
        // nothing is published here: the friend picker does it
        assertEquals(0, server.calls("/logistics/cargo/newcargo"));
    }

    /** Clicks a province and then one of its cities, by name, in the city picker inside the holder. */
    private static void pickPlace(PublishGoodsToFriendActivity form, int holderId, String province, String city) {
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

    /** The form as my cargo list opens it to republish an own cargo kept on the phone. */
    private PublishGoodsToFriendActivity republishForm() {
        Goods2 old = new Goods2();
        old.setGoodsId(77);
        old.setOwnerId(me.id);
        old.setStart(GUANGZHOU);
        old.setEnd(SHENZHEN);
        old.setWeight(8);
        old.setTruckLengthSet("9.6");
        old.setConveyFee(3000);
        GoodsDao.getInstance().insertGoods(app, old);
        Intent intent = new Intent(app, PublishGoodsToFriendActivity.class);
        intent.putExtra("id", 77L);
        intent.putExtra("isRepublish", true);
        return Robolectric.buildActivity(PublishGoodsToFriendActivity.class, intent).setup().get();
    }


    /** Clicks an item of the picker panel that shows (truck type, goods type); gives the item. */
    private static Object pickInPanel(int position) {
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) panel.findViewById(R.id.gv);
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        return grid.getAdapter().getItem(position);
    }

    /** The message of the app's own alert dialog (AlertDialog2) that shows next. */
    private static String dialogText() {
        Dialog dialog = nextDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        dialog.dismiss();
        return text;
    }

    /** The title of the next alert dialog, which is then confirmed with its OK button. */
    private static String dialogTitleAndOk() {
        Dialog dialog = nextDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        return text;
    }

    private static Dialog nextDialog() {
        Dialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.btn_ok) == null
                || dialog.findViewById(R.id.btn_ok).getVisibility() != View.VISIBLE); i++) {
            settle();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    /** Runs the main looper and gives background calls real time. */
}
