package com.fentadex.logistics.consignor.common.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AddTruckRoutineLinesActivity;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import app.confirm.City;

/** A driver's usual routes: add one through the route screen; at most five. */
@RunWith(RobolectricTestRunner.class)
public class AddRoutinesFragmentTest {

    @Test
    public void addsARouteUpToFive() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddRoutinesFragment routes = new AddRoutinesFragment();
        routes.setRoutines("440100-440300#440300-440100#440100-440100");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, routes).commitNow();
        assertEquals(1, routes.listView.getFooterViewsCount());

        // the footer opens the route screen; 深圳市 to 深圳市 comes back as "440300-440300"
        routes.footerView.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AddTruckRoutineLinesActivity.class.getName(), open.getComponent().getClassName());
        AddTruckRoutineLinesActivity screen = Robolectric.buildActivity(AddTruckRoutineLinesActivity.class, open).setup().get();
        screen.findViewById(R.id.btn_start_city).performClick();
        pick(picker(screen, "startCityPicker"), "广东省");
        pick(picker(screen, "startCityPicker"), "深圳市");
        screen.findViewById(R.id.btn_end_city).performClick();
        pick(picker(screen, "endCityPicker"), "广东省");
        pick(picker(screen, "endCityPicker"), "深圳市");
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent line = shadowOf(screen).getResultIntent();
        assertEquals("440300-440300", line.getStringExtra("line"));
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, line);
        assertEquals("440100-440300#440300-440100#440100-440100#440300-440300", routes.getRoutines());
        assertEquals(1, routes.listView.getFooterViewsCount());

        // the same route again changes nothing; a fifth hides the footer, so no sixth can be added
        routes.footerView.performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, line);
        assertEquals("440100-440300#440300-440100#440100-440100#440300-440300", routes.getRoutines());
        routes.footerView.performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("line", "440100-0"));
        assertEquals("440100-440300#440300-440100#440100-440100#440300-440300#440100-0", routes.getRoutines());
        assertEquals(0, routes.listView.getFooterViewsCount());
        routes.footerView.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void fiveRoutesGivenBeforeTheViewShowWithoutTheFooter() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddRoutinesFragment routes = new AddRoutinesFragment();
        routes.setRoutines("440100-440300#440300-440100#440100-440100#440300-440300#440100-0");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, routes).commitNow();
        assertEquals(0, routes.listView.getFooterViewsCount());
        assertEquals(5, routes.listView.getAdapter().getCount());
    }

    private static CityPicker picker(AddTruckRoutineLinesActivity screen, String name) throws Exception {
        Field field = AddTruckRoutineLinesActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (CityPicker) field.get(screen);
    }

    private static void pick(CityPicker picker, String name) {
        AdapterView<?> grid = (AdapterView<?>) picker.getContainer().findViewById(R.id.city_select_grid_view);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((City) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }
}
