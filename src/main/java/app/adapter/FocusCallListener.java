/*
 * Handles a tap on a friend row's call button. It opens the dialer with a tel: URI for the stored
 * number and records a "call_from_park" analytics event. It then has FocusFriendAdapter broadcast
 * a call log with the driver's user id and row position; a JSONException there is only printed.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import app.model.Friend;

class FocusCallListener implements View.OnClickListener {
    final FocusFriendAdapter adapter;
    final String phone;
    final Friend driver;
    final int position;

    FocusCallListener(FocusFriendAdapter adapter, String phone, Friend driver, int position) {
        this.adapter = adapter;
        this.phone = phone;
        this.driver = driver;
        this.position = position;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tel:" + phone));
        adapter.activity.startActivity(intent);
        MobclickAgent.onEvent(adapter.activity, "call_from_park");
        try {
            adapter.sendCallEvent(driver.getUserId(), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
