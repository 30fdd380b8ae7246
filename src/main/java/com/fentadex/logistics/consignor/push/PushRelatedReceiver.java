/*
 * Routes two intent actions to PushNotificationHelper: the welcome action triggers its welcome
 * handling, and the clear action removes one notification by id. Any other action is ignored.
 */
package com.fentadex.logistics.consignor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushRelatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.consignor.action.welcome".equals(intent.getAction())) {
            PushNotificationHelper.handleWelcome(context);
        } else if ("com.fentadex.logistics.notification.clear".equals(intent.getAction())) {
            // A missing "id" extra arrives as -1.
            PushNotificationHelper.clearNotification(context,
                    intent.getIntExtra("id", -1));
        }
    }
}
