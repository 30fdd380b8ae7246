package com.fentadex.logistics.consignor.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.WelcomeActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import push.PushChannel;
import push.PushMessage;

/**
 * 推送库的通知条：透传消息显示成通知，点开打开消息里的页面地址（没有或本应用打不开时打开应用），
 * 点开和划掉都带统计数据；应用打开（欢迎广播）时清掉推送通知，也可按 id 清掉一条。
 */
public class PushNotificationHelper {

    /** 推送通知的 id 从 100 起，避开 JPushReceiver 用的 0..16。 */
    private static final int ID_BASE = 100;
    private static final Set<Integer> shown = new LinkedHashSet<>();
    private static int nextId = ID_BASE;

    public static void show(Context context, PushMessage message, PushChannel channel) {
        Bundle statistics = new Bundle();
        statistics.putString("statistics.pushId", message.getPushId());
        statistics.putInt("statistics.notifyType", message.getNotifyType());
        statistics.putString("statistics.pushChannel", channel.name());

        Intent target = null;
        if (!TextUtils.isEmpty(message.getUri())) {
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUri())).setPackage(context.getPackageName());
            if (target.resolveActivity(context.getPackageManager()) == null) {
                target = null;
            }
        }
        if (target == null) {
            target = new Intent(context, WelcomeActivity.class);
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        int id;
        synchronized (shown) {
            id = nextId++;
            shown.add(id);
        }
        PendingIntent view = PendingIntent.getBroadcast(context, id,
                NotificationIntents.view(context, NotificationIntents.ActionType.ACTIVITY, target, statistics),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent delete = PendingIntent.getBroadcast(context, id,
                NotificationIntents.delete(context, statistics),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_app_consignor)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setContentIntent(view)
                .setDeleteIntent(delete)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
        manager(context).notify(id, notification);
    }

    /**
     * 应用打开了：清掉推送显示过的通知。
     */
    public static void handleWelcome(Context context) {
        synchronized (shown) {
            for (Integer id : shown) {
                manager(context).cancel(id);
            }
            shown.clear();
        }
    }

    /**
     * id 小于 0（广播没带 id）时什么也不做。
     */
    public static void clearNotification(Context context, int id) {
        if (id < 0) {
            return;
        }
        manager(context).cancel(id);
        synchronized (shown) {
            shown.remove(id);
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
