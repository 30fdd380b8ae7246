package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.confirm.City;

/** The driver-list filter: a city added by the picker, a truck type, a length; what "search" returns; clearing. */
@RunWith(RobolectricTestRunner.class)
public class SetFriendFilterActivityTest {

    @Test
    public void returnsTheChosenCitiesTruckTypeAndLength() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetFriendFilterActivity.class);
        intent.putExtra("truck_type", 3);
        intent.putExtra("truck_length", "9.6");
        SetFriendFilterActivity screen = Robolectric.buildActivity(SetFriendFilterActivity.class, intent).setup().get();
        // the filter passed in is shown
        assertEquals("厢式", ((TextView) screen.findViewById(R.id.tv_truck_type)).getText().toString());
        assertEquals("9.6", ((EditText) screen.findViewById(R.id.et_truck_length)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_direction).getVisibility());

        // a city: tap the cities row, pick province and city
        screen.findViewById(R.id.layout_item).performClick();
        pick(screen, "广东省");
        pick(screen, "广州市");
        ViewGroup cities = (ViewGroup) screen.findViewById(R.id.ll_direction);
        assertEquals(1, cities.getChildCount());
        assertEquals("广州市", ((Button) cities.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_direction).getVisibility());

        // a truck type from the list: 冷藏 is the fourth, type 12
        screen.findViewById(R.id.layout_truck_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) types.findViewById(R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals("冷藏", ((TextView) screen.findViewById(R.id.tv_truck_type)).getText().toString());

        screen.findViewById(R.id.btn_filter_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(12, result.getIntExtra("truck_type", -1));
        assertEquals("9.6", result.getStringExtra("truck_length"));
        List<?> directions = (List<?>) result.getSerializableExtra("direction");
        assertEquals(1, directions.size());
        assertEquals("广州市", ((City) directions.get(0)).getName());

        // cleared: search returns no filter at all
        SetFriendFilterActivity again = Robolectric.buildActivity(SetFriendFilterActivity.class, result).setup().get();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.ll_direction)).getChildCount());
        again.findViewById(R.id.btn_clear_filter).performClick();
        assertEquals("点击选择车辆类型", ((TextView) again.findViewById(R.id.tv_truck_type)).getText().toString());
        again.findViewById(R.id.btn_filter_search).performClick();
        Intent none = shadowOf(again).getResultIntent();
        assertFalse(none.hasExtra("direction"));
        assertFalse(none.hasExtra("truck_type"));
        assertFalse(none.hasExtra("truck_length"));
    }

    private static void pick(SetFriendFilterActivity screen, String name) {
        AdapterView<?> grid = (AdapterView<?>) screen.cityPicker.getContainer().findViewById(R.id.city_select_grid_view);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((City) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }
}
