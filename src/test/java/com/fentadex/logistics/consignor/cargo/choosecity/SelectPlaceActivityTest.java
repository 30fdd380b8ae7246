package com.fentadex.logistics.consignor.cargo.choosecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Picking a place: the region tree at the place the caller passes, and the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class SelectPlaceActivityTest {

    /** Rows of src/main/res/raw/place.db. */
    private static final int SHENZHEN = 440300;

    @Test
    public void regionTreeOpensAtTheGivenPlaceAndReturnsIt() {
        SelectPlaceActivity select = Robolectric.buildActivity(SelectPlaceActivity.class,
                SelectPlaceActivity.createEndIntent(RuntimeEnvironment.getApplication(), SHENZHEN)).setup().get();
        settle();
        assertEquals("目的地", ((TextView) select.findViewById(R.id.xwtitle).findViewById(R.id.tv_title)).getText().toString());
        select.findViewById(R.id.xwtitle).findViewById(R.id.rl_right).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(SHENZHEN, shadowOf(select).getResultIntent().getIntExtra("data_place", 0));
    }

    @Test
    public void keywordSearchFindsTheCityAndReturnsIt() {
        SelectPlaceActivity select = Robolectric.buildActivity(SelectPlaceActivity.class,
                SelectPlaceActivity.createStartIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        select.findViewById(R.id.search_city_btn).performClick();
        Intent open = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(SearchPlaceActivity.class.getName(), open.getComponent().getClassName());
        SearchPlaceActivity search = Robolectric.buildActivity(SearchPlaceActivity.class, open).setup().get();

        ((EditText) search.findViewById(R.id.search_et)).setText("深圳");
        settle();
        ListView results = (ListView) search.findViewById(R.id.search_result_listView);
        assertTrue(results.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            TextView view = (TextView) results.getAdapter().getView(i, null, results);
            if (view.getText().toString().equals("深圳市")) {
                row = i;
            }
        }
        assertTrue("the city is among the results", row >= 0);
        results.performItemClick(null, row, row);
        assertTrue(search.isFinishing());
        shadowOf(select).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(select.isFinishing());
        assertEquals(SHENZHEN, shadowOf(select).getResultIntent().getIntExtra("data_place", 0));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
