package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.FindTrucksActivity;
import com.fentadex.logistics.consignor.uis.fragment.FindFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.confirm.City;
import server.AppSession;
import server.Accounts;
import server.BackendServer;

/** "Find a driver" of the user centre: the find-trucks form on a screen of its own, with a way back. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void searchesTrucksAndGoesBack() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("AuthenticateFlag" + me.id, 1)
                .putInt("AvatarAuthenticateFlag" + me.id, 1).commit();
        // as UserCenterFragment opens it
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frag_search) instanceof FindFragment);
        assertEquals("找车", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        View back = screen.findViewById(R.id.btn_title_left_img);
        assertEquals(View.VISIBLE, back.getVisibility());

        screen.findViewById(R.id.btn_start_city).performClick();
        pick(screen.findViewById(R.id.ll_start_city_picker_holder), "广东省", "广州市");
        screen.findViewById(R.id.btn_end_city).performClick();
        pick(screen.findViewById(R.id.ll_end_city_picker_holder), "广东省", "深圳市");
        screen.findViewById(R.id.btn_search).performClick();
        settle();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindTrucksActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(440100, search.getIntExtra("start", 0));
        assertEquals(440300, search.getIntExtra("end", 0));

        back.performClick();
        assertTrue(screen.isFinishing());
    }

    /** Picks the city in the picker that the holder shows (a picker opens on the level searched last). */
    private static void pick(View picker, String province, String city) {
        if (!tap(picker, city)) {
            tap(picker, province);
            tap(picker, city);
        }
    }

    private static boolean tap(View picker, String name) {
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.city_select_grid_view);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((City) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return true;
            }
        }
        return false;
    }
}
