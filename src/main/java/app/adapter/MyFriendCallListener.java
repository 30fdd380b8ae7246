/*
 * Responds to a tap on a friend row's call button by opening the dialer with a tel: URI for the
 * stored number and logging a "call_from_park" analytics event. It then has MyFriendAdapter
 * broadcast a call log with the driver's user id and row position. A JSONException from that step
 * is printed and otherwise ignored.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import app.model.Friend;

class MyFriendCallListener implements View.OnClickListener {
    final MyFriendAdapter adapter;
    final String phone;
    final Friend driver;
    final int position;

    MyFriendCallListener(MyFriendAdapter adapter, String phone, Friend driver, int position) {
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
