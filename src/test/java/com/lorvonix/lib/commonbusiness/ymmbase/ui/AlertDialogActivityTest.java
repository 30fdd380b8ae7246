package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The alert screen as the order screens open it (title, message, action text, cancel allowed),
 * and with no extras; the action goes to the caller's callback and result.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogActivityTest {

    @Test
    public void showsTheCallersAlertAndReportsTheChoice() {
        final List<String> heard = new ArrayList<>();
        AlertDialogActivity.setCallback(new AlertDialogActivity.ActionCallback() {
            @Override
            public void onOk() {
                heard.add("ok");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class)
                .putExtra("title", "提示").putExtra("msg", "司机暂时无法聊天").putExtra("okMsg", "拨打电话")
                .putExtra("can_cancel", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlertDialogActivity screen = Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();
        assertEquals("司机暂时无法聊天", text(screen, R.id.tv_msg));
        assertEquals("拨打电话", text(screen, R.id.btn_ok));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_cancel).getVisibility());
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        AlertDialogActivity again = Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();
        again.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals("[ok, cancel]", heard.toString());
        AlertDialogActivity.setCallback(null);
    }

    @Test
    public void withoutExtrasItShowsThePlainAlert() {
        AlertDialogActivity screen = Robolectric.buildActivity(AlertDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class)).setup().get();
        assertEquals("提示", text(screen, R.id.tv_title));
        assertEquals("好的", text(screen, R.id.btn_ok));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cancel).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
