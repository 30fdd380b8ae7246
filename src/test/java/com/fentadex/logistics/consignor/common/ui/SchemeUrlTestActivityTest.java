package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.usercenter.account.UserAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug scheme-link tester: a listed link goes through ConfigChangeActivity to its screen;
 * links that the router does not know, or a driver link without an id, are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeUrlTestActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listedLinkOpensItsScreen() {
        SchemeUrlTestActivity screen = Robolectric.buildActivity(SchemeUrlTestActivity.class,
                new Intent(app, SchemeUrlTestActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.scheme_url_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(15, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder account = list.findViewHolderForAdapterPosition(4);
        assertEquals("我的帐户/余额【ymm://view/account】",
                ((TextView) account.itemView.findViewById(R.id.scheme_url_tv)).getText().toString());
        account.itemView.performClick();
        EditText input = (EditText) screen.findViewById(R.id.input_scheme_url);
        assertEquals("ymm://view/account", input.getText().toString());

        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        Intent pass = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigChangeActivity.class.getName(), pass.getComponent().getClassName());
        ConfigChangeActivity config = Robolectric.buildActivity(ConfigChangeActivity.class, pass).setup().get();
        assertTrue(config.isFinishing());
        assertEquals(UserAccountActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesUnknownLinksAndDriversWithoutId() {
        SchemeUrlTestActivity screen = Robolectric.buildActivity(SchemeUrlTestActivity.class,
                new Intent(app, SchemeUrlTestActivity.class)).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.input_scheme_url);
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请输入或选择跳转URL", ShadowToast.getTextOfLatestToast());
        input.setText("ymm://view/driver?id=");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请输入司机ID", ShadowToast.getTextOfLatestToast());
        input.setText("ymm://view/nowhere");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("无法识别此跳转URL，请重新选择输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
