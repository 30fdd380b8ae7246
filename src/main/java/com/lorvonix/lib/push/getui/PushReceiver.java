/*
 * Receives GeTui push broadcasts and branches on the integer "action" extra. Payload bytes are
 * parsed into a PushMessage and passed to the shared message handler, tagged with the GETUI
 * channel. A client id is forwarded to GeTuiPushClient. Any other action value is ignored.
 */
package com.lorvonix.lib.push.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import push.PushChannel;
import push.PushManager;
import push.PushMessage;

import org.json.JSONException;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "Push.GeTui";
    private static final boolean DEBUG = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The payload bytes are decoded with the platform default charset before
                    // parsing.
                    String data = new String(payload);
                    try {
                        PushMessage message = new PushMessage(data);
                        PushManager.getInstance().getMessageHandler().handleMessage(context, message, PushChannel.GETUI);
                    } catch (JSONException e) {
                        // malformed payload is ignored
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // The id is passed on as is, with no null or empty check.
                GeTuiPushClient.INSTANCE.onTokenFetch(context, cid);
                break;
        }
    }
}
