package com.fentadex.logistics.consignor.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialog2Test {

    @Test
    public void okButtonClosesTheDialogAndRunsItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        AlertDialog2 dialog = new AlertDialog2.AlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.delete_confirm))
                .setMessage(activity.getString(R.string.confirm_to_delete_or_not))
                .setPositiveButton(null, new AlertDialog2.PositiveCallback() {
                    public void onPositive() {
                        confirmed[0] = true;
                    }
                })
                .setNegativeButton(null, null)
                .create();
        dialog.show();

        assertEquals("删除确认", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_msg).getVisibility());
        TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("取消", cancel.getText().toString());

        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
