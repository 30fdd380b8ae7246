package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.uis.fragment.AddSubscribeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.confirm.City;
import app.consignor.api.GoodsService;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.SubscribeArea;

/** Adding a route from its own screen (the hall's "add" button opens it for a result). */
@RunWith(RobolectricTestRunner.class)
public class AddSubscribeActivityTest {

    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addsTheRouteAndCloses() throws Exception {
        AddSubscribeActivity screen = Robolectric.buildActivity(AddSubscribeActivity.class, new Intent()).setup().get();
        assertEquals("增加订阅路线", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        pickAndAdd(screen);
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, SubscribeArea.of(server).routes(me).size());
        assertEquals(GUANGZHOU, SubscribeArea.of(server).routes(me).get(0).get("start").getAsInt());
        assertEquals(SHENZHEN, SubscribeArea.of(server).routes(me).get(0).get("end").getAsInt());
    }

    @Test
    public void aFullListIsRefusedByTheAppOrElseByTheServer() throws Exception {
        SubscribeArea routes = SubscribeArea.of(server);
        for (int i = 0; i < 15; i++) {
            routes.add(me, 100 + i, SHENZHEN);
        }
        // the app does not know the 15 routes yet: the server refuses (-12) and the screen stays
        AddSubscribeActivity screen = Robolectric.buildActivity(AddSubscribeActivity.class, new Intent()).setup().get();
        pickAndAdd(screen);
        for (int i = 0; i < 300 && server.calls("/logistics/subscribe/add") == 0; i++) {
            settle();
        }
        for (int i = 0; i < 20; i++) {
            settle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.subscribe_fail_too_much), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(15, routes.routes(me).size());

        // once the app holds them, it refuses by itself and asks the server nothing
        GoodsService.getInstance().fetchSearchHistory(screen, 0);
        screen.findViewById(R.id.btn_add).performClick();
        settle();
        assertTrue(dialogShows(RuntimeEnvironment.getApplication().getString(R.string.error_count_out_of_range)));
        assertEquals(1, server.calls("/logistics/subscribe/add"));
        assertFalse(screen.isFinishing());
    }

    private static void pickAndAdd(AddSubscribeActivity screen) throws Exception {
        screen.findViewById(R.id.btn_start_city).performClick();
        AddSubscribeFragment form = (AddSubscribeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frag_add_subscribe);
        CityPicker start = picker(form, "startCityPicker");
        pick(start, "广东省");
        pick(start, "广州市");
        screen.findViewById(R.id.btn_end_city).performClick();
        CityPicker end = picker(form, "endCityPicker");
        pick(end, "广东省");
        pick(end, "深圳市");
        screen.findViewById(R.id.btn_add).performClick();
    }

    /** The form's picker (a field of the form, package-private in another package). */
    private static CityPicker picker(AddSubscribeFragment form, String name) throws Exception {
        Field field = AddSubscribeFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return (CityPicker) field.get(form);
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

    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
