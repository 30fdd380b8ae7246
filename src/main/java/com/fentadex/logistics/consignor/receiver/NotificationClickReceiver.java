/*
 * Forwards a notification click to its real target. NotificationIntents reads the action type and
 * the embedded target intent from the broadcast, and the matching branch starts an activity,
 * starts a service or sends a broadcast with that target. Nothing happens when the type is unknown
 * or the target is absent or unusable.
 */
package com.fentadex.logistics.consignor.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.push.NotificationIntents;

/**
 * 通知条点击时触发的receiver，转发点击事件。
 */

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        handleClick(context, intent);
    }

    /**
     * Public so the same dispatch can run on an intent without a broadcast; a null type returns at
     * once, and the switch has no default branch.
     */
    public void handleClick(Context context, Intent intent) {
        NotificationIntents.ActionType type = NotificationIntents.getActionType(intent);
        if (type == null) return;
        switch (type) {
            case ACTIVITY:
                startActivityFromIntent(context, intent);
                break;
            case SERVICE:
                startServiceFromIntent(context, intent);
                break;
            case BROADCAST:
                sendBroadcastFromIntent(context, intent);
                break;
        }
    }

    private void startActivityFromIntent(Context context, Intent intent) {
        Intent pushIntent = NotificationIntents.getTargetIntent(intent);
        // && binds tighter than ||, so this returns when the target is null, or when it has
        // neither a component class name nor an action; with neither there is nothing to resolve.
        if (pushIntent == null || (pushIntent.getComponent() == null ||
                TextUtils.isEmpty(pushIntent.getComponent().getClassName()))
                && TextUtils.isEmpty(pushIntent.getAction())) {
            return;
        }
        // If no activity matches, the exception is swallowed, so the click does nothing instead of
        // crashing the receiver.
        try {
            context.startActivity(pushIntent);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    private void startServiceFromIntent(Context context, Intent intent) {
        Intent pushIntent = NotificationIntents.getTargetIntent(intent);
        if (pushIntent != null ) {
            context.startService(pushIntent);
        }
    }

    private void sendBroadcastFromIntent(Context context, Intent intent) {
        Intent pushIntent = NotificationIntents.getTargetIntent(intent);
        // A broadcast without an action is dropped.
        if (pushIntent != null && !TextUtils.isEmpty(pushIntent.getAction())) {
            context.sendBroadcast(pushIntent);
        }
    }


}
