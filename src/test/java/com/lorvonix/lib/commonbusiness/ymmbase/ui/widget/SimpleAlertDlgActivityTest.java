package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The simple alert that any code shows with SimpleAlertDlgActivity.showAlert(text).
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleAlertDlgActivityTest {

    @Test
    public void showsTheTextUntilConfirmed() {
        SimpleAlertDlgActivity.showAlert("网络不可用，请检查网络设置");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleAlertDlgActivity.class.getName(), started.getComponent().getClassName());
        SimpleAlertDlgActivity screen = Robolectric.buildActivity(SimpleAlertDlgActivity.class, started).setup().get();
        assertEquals("网络不可用，请检查网络设置", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyAlertShowsNothing() {
        SimpleAlertDlgActivity.showAlert("");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleAlertDlgActivity screen = Robolectric.buildActivity(SimpleAlertDlgActivity.class, started).setup().get();
        assertTrue(screen.isFinishing());
    }
}
