/*
 * Collects notification interaction data. A view-action broadcast becomes a tap report sent
 * through LogHelper, and the delete action is routed to its own handler. The tap report draws the
 * push id, notify type and channel from the statistics bundle that NotificationIntents extracts
 * from the intent.
 */
package com.fentadex.logistics.consignor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.push.NotificationCallback;
import com.fentadex.logistics.consignor.push.NotificationIntents;
import com.fentadex.logistics.consignor.service.log.LogHelper;

import java.util.Map;

import android.support.v4.util.ArrayMap;

/**
 * 收集通知条交互数据。
 */

public class NotificationStatisticsReceiver extends BroadcastReceiver implements NotificationCallback {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ymm.action.notification.view".equals(intent
                .getAction())) {
            reportTap(context, intent);
        } else if ("ymm.action.notification.delete"
                .equals(intent.getAction())) {
            reportDelete(context, intent);
        }
    }

    private void reportDelete(Context context, Intent intent) {
    }

    private void reportTap(Context context, Intent intent) {
        Bundle bundle = NotificationIntents.getStatisticsBundle(intent);
        // Without a bundle or a push id there is nothing to tie the event to, so nothing is
        // logged.
        if (bundle == null) return;
        // 上报通知条数据监控
        String pushId = bundle.getString("statistics.pushId");
        if(TextUtils.isEmpty(pushId)){
            return;
        }
        // A missing type gives -1, which is logged as the string "-1"; a missing channel is stored
        // as a null value.
        int notifyType = bundle.getInt("statistics.notifyType", -1);
        String pushChannel = bundle.getString("statistics.pushChannel");
        Map<String, String> meta = new ArrayMap<>();
        meta.put("notificationType", notifyType + "");
        meta.put("pushId", pushId);
        meta.put("channel", pushChannel);
        // Goes out as an info-level monitor entry; LogHelper adds model "push" and scenario "tap"
        // beside these three keys.
        LogHelper.getInstance().reportInfo("push", "tap", meta);
    }
}
