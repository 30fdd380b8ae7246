package com.fentadex.logistics.consignor.uis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.uis.ViewGoodsNearByActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.confirm.City;
import app.model.AppPrefs;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.SubscribeArea;

/** The dispatch hall: add a route, list it with its new cargo, open it, mute and unmute, delete it. */
@RunWith(RobolectricTestRunner.class)
public class SubscribePanelFragmentTest {

    /** Rows of src/main/res/raw/place.db. */
    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;

    private BackendServer server;
    private Accounts.User me;
    private FragmentActivity activity;
    private SubscribePanelFragment panel;

    @Before
    public void open() {
        try {
            server = BackendServer.start();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        me = AppSession.logIn(server, "13800138000", "张三");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        panel = new SubscribePanelFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addListOpenMuteAndDeleteARoute() {
        SubscribeHallFragment hall = hall();
        ListView list = (ListView) hall.getView().findViewById(android.R.id.list);
        assertEquals(0, list.getAdapter().getCount());

        // the hall's own add form: 广东省 › 广州市 to 广东省 › 深圳市, then "设置配货路线"
        AddSubscribeFragment form = (AddSubscribeFragment) hall.getChildFragmentManager().findFragmentById(R.id.fl_add_fragment_container);
        TextView add = (TextView) form.getView().findViewById(R.id.btn_add);
        assertEquals("设置配货路线", add.getText().toString());
        form.getView().findViewById(R.id.btn_start_city).performClick();
        pick(form.startCityPicker, "广东省");
        pick(form.startCityPicker, "广州市");
        form.getView().findViewById(R.id.btn_end_city).performClick();
        pick(form.endCityPicker, "广东省");
        pick(form.endCityPicker, "深圳市");
        add.performClick();
        waitFor(list, 1);
        assertEquals(1, SubscribeArea.of(server).routes(me).size());
        JsonObject route = SubscribeArea.of(server).routes(me).get(0);
        assertEquals(GUANGZHOU, route.get("start").getAsInt());
        assertEquals(SHENZHEN, route.get("end").getAsInt());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("广州市", ((TextView) row.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("深圳市", ((TextView) row.findViewById(R.id.tv_end)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_new_tip).getVisibility());

        // two cargo posted on the route since: the next load shows the count
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        MarketArea.of(server).addCargo(poster, GUANGZHOU, SHENZHEN, 1, 9.6, "货1");
        MarketArea.of(server).addCargo(poster, GUANGZHOU, SHENZHEN, 1, 9.6, "货2");
        MarketArea.of(server).addCargo(poster, SHENZHEN, GUANGZHOU, 1, 9.6, "反向的货");
        panel.refreshPanel();
        for (int i = 0; i < 300 && !"2".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_new_tip)).getText().toString()); i++) {
            settle();
        }
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_new_tip).getVisibility());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_new_tip)).getText().toString());

        // a tap opens the route's cargo (广州市 is a city: the screen with the nearby tab)
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewGoodsNearByActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(GUANGZHOU, opened.getIntExtra("start", -1));
        assertEquals(SHENZHEN, opened.getIntExtra("end", -1));
        assertEquals(me.id + "_" + route.get("searchId").getAsLong(), opened.getStringExtra("sub_id"));

        // mute: the dialog's confirm turns the push off and shows the stopped panel
        hall.getView().findViewById(R.id.btn_start_sub).performClick();
        android.app.Dialog mute = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            if (title != null && "静音提醒".equals(title.getText().toString())) {
                mute = dialog;
            }
        }
        mute.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 300 && !hall.isHidden(); i++) {
            settle();
        }
        assertTrue(hall.isHidden());
        assertEquals(0, me.pushSubscribe);
        assertFalse(AppPrefs.isReceiveGoodsNotify());
        StopGoodsDispatchFragment stopped = (StopGoodsDispatchFragment) panel.getChildFragmentManager().getFragments().get(1);
        assertFalse(stopped.isHidden());
        // and the stopped panel turns it back on
        stopped.getView().findViewById(R.id.img_start_goods_dispatch).performClick();
        for (int i = 0; i < 300 && hall.isHidden(); i++) {
            settle();
        }
        assertFalse(hall.isHidden());
        assertEquals(1, me.pushSubscribe);
        assertTrue(AppPrefs.isReceiveGoodsNotify());

        // edit mode: the row's delete button cancels the route on the server and the list empties
        hall.getView().findViewById(R.id.btn_title_right_text).performClick();
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete).getVisibility());
        row.findViewById(R.id.btn_delete).performClick();
        waitFor(list, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, route.get("type").getAsInt());
        assertEquals(1, server.calls("/logistics/subscribe/cancel"));
    }

    private SubscribeHallFragment hall() {
        return (SubscribeHallFragment) panel.getChildFragmentManager().getFragments().get(0);
    }

    /** Taps the city of that name in the picker's grid. */
    private static void pick(CityPicker picker, String name) {
        AdapterView<?> grid = (AdapterView<?>) picker.getContainer().findViewById(R.id.city_select_grid_view);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((City) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }

    private static void waitFor(ListView list, int count) {
        for (int i = 0; i < 300 && list.getAdapter().getCount() != count; i++) {
            settle();
        }
        settle();
    }

    /** Runs the main looper and gives background calls real time. */
}
