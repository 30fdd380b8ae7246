package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class UserLicenseActivityTest {

    @Test
    public void licenceLinkOnTheRegisterScreenShowsTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no server: the register screen's own calls fail at once
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", "http://127.0.0.1:1").commit();

        // the login screen opens the register screen with this intent (openRegister)
        Activity register = Robolectric.buildActivity(RegisterFirstActivtiy.class,
                new Intent(app, RegisterFirstActivtiy.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        View link = findByText(register.getWindow().getDecorView(), "《用户协议》");
        assertNotNull(link);
        link.performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLicenseActivity.class.getName(), next.getComponent().getClassName());
        Activity licence = Robolectric.buildActivity(UserLicenseActivity.class, next).setup().get();

        assertEquals("用户协议", ((TextView) licence.findViewById(R.id.tv_title)).getText().toString());
        WebView page = (WebView) licence.findViewById(R.id.wv_license);
        assertEquals("file:///android_asset/user_license.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = licence.getAssets().open("user_license.html");
             Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(text.next().contains("用户协议"));
        }

        licence.findViewById(R.id.btn_title_left_img).performClick();
        assertTrue(licence.isFinishing());
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
