package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.uis.fragment.MileageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import app.confirm.City;

/** Mileage (from the user centre): the distance of two cities and the fuel it costs at the user's rate. */
@RunWith(RobolectricTestRunner.class)
public class MileageActivityTest {

    @Test
    public void computesTheDistanceAndTheFuel() throws Exception {
        MileageActivity screen = Robolectric.buildActivity(MileageActivity.class, new Intent()).setup().get();
        MileageFragment form = (MileageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frag_mileage);
        assertEquals("里程计算", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // only a start city: the end city is asked for
        screen.findViewById(R.id.btn_start_city).performClick();
        pick(picker(form, "startCityPicker"), "广东省");
        pick(picker(form, "startCityPicker"), "广州市");
        assertTrue(((TextView) screen.findViewById(R.id.btn_start_city)).getText().toString().endsWith("广州市"));
        screen.findViewById(R.id.btn_search).performClick();
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btn_end_city).performClick();
        pick(picker(form, "endCityPicker"), "广东省");
        pick(picker(form, "endCityPicker"), "深圳市");
        ((EditText) screen.findViewById(R.id.et_fuel_cosume_speed)).setText("0.3");
        screen.findViewById(R.id.btn_search).performClick();
        settle();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(MileageSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("广州市", result.getStringExtra("start"));
        assertEquals("深圳市", result.getStringExtra("end"));
        // place.db: 广州市 (23.13, 113.26), 深圳市 (22.54, 114.06), about 104 km apart in a line
        int km = result.getIntExtra("distance", 0);
        assertTrue(String.valueOf(km), km >= 100 && km <= 108);
        int fuel = result.getIntExtra("fuel", 0);
        assertTrue(String.valueOf(fuel), Math.abs(fuel - 0.3 * km) <= 1);

        MileageSearchResultActivity shown = Robolectric.buildActivity(MileageSearchResultActivity.class, result).setup().get();
        assertEquals(String.valueOf(km), ((TextView) shown.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(String.valueOf(fuel), ((TextView) shown.findViewById(R.id.tv_price)).getText().toString());

        // a rate that is no number: no fuel figure
        ((EditText) screen.findViewById(R.id.et_fuel_cosume_speed)).setText(".");
        screen.findViewById(R.id.btn_search).performClick();
        settle();
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("fuel", -1));
    }

    private static CityPicker picker(MileageFragment form, String name) throws Exception {
        Field field = MileageFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return (CityPicker) field.get(form);
    }

    private static void pick(CityPicker picker, String name) {
        AdapterView<?> grid = (AdapterView<?>) picker.getContainer().findViewById(R.id.city_select_grid_view);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((City) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
