/*
 * Turns JPush custom messages into system notifications and keeps related app state in step.
 * onReceive dispatches on the intent action. For a custom message it parses the JSON extra for a
 * numeric notificationType, which picks one of four branches: plain, goods published,
 * authentication or order status. Each branch builds a notification with its own id and tap
 * target. A clear action cancels one notification by id, the welcome action cancels the tracked
 * goods notifications, and isAppForeground decides whether a tap relaunches the app or stays
 * inside it.
 */
package com.fentadex.logistics.consignor.jpushext;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.util3.AppConstants;

import cn.jpush.android.api.JPushInterface;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.GoodsInfoActivity;
import com.fentadex.logistics.consignor.common.ui.MyDealRecordsListActivity;
import com.fentadex.logistics.consignor.common.ui.WelcomeActivity;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;

import app.model.AppPrefs;

import app.util4.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受JPush消息的BroadCastReceiver
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "MyReceiver";
    // 有新订单状态的广播
    public static final String NEW_ORDER_ACTION = "com.fentadex.logistics.consignor.broadcast.new_order_info_comming";
    /**
     * Broadcast after a goods notification has been posted, so open screens can react to newly
     * published goods.
     */
    public static final String GOODS_PUBLISH_ACTION = "com.fentadex.logistics.consignor.broadcast.goods_publish";

    /**
     * These type constants are compared against the payload's "notificationType" value to choose a
     * branch in onReceive.
     */
    private final int goodsPublishType = 4;// 消息类型
    private final int authType = 5;// 消息类型
    private final int orderType = 7;
    private final int normalType = 0;
    /**
     * Goods notifications rotate through ids notifyIdBase to notifyIdBase + maxNotifications - 1,
     * that is 2 through 11, so none collides with the plain id 0 or the fixed ids 15 and 16.
     */
    private final int notifyIdBase = 2;// 找货通知的ID从2开始循环
    private final int maxNotifications = 10;// 最多保留的找货通知数
    /**
     * Fixed ids, so each new authentication or order notification replaces the previous one of the
     * same kind instead of stacking.
     */
    private final int authNotifyId = 15;
    private final int orderNotifyId = 16;// notification的id，最多显示一条
    /**
     * Values of the payload's "areaType" that pick the goods notification sound.
     */
    private final int toneAreaType = 1;
    private final int surroundingAreaType = 2;// 周边
    /**
     * Action of the broadcast that the authentication branch attaches to a tap; onReceive handles
     * it by cancelling the notification whose id is in the "id" extra.
     */
    public final String clearNotificationAction = "com.fentadex.logistics.notification.clear";
    /**
     * Raw list of Integer ids of posted goods notifications, oldest first; it is static, so it is
     * shared by every instance of this receiver in the process.
     */
    private static LinkedList notificationIds = new LinkedList();// 通知

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored before any extras or services are touched.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        Logger.debug(LOG_TAG, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registration, notification-received and notification-opened actions fall through without
        // any work; only custom messages, the clear action and the welcome action act.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册ID无需处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // A custom message without an extra payload produces no notification at all.
            if (!TextUtils.isEmpty(extra)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(extra);
                    // If parsing fails or the key is absent, notificationType keeps its earlier
                    // value (initially -1, which matches no branch).
                    notificationType = json.getInt("notificationType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // notificationType ，04为找货通知，05用户认证通知，07为新订单状态
                if (notificationType == normalType) {// 普通类型的通知
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            context);
                    builder.setSmallIcon(R.drawable.icon_app_consignor);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    PendingIntent contentIntent = null;
                    // In the background a tap opens WelcomeActivity; in the foreground it only
                    // sends the "com.fentadex.logistics.click" broadcast, so the screen the user
                    // is on is not replaced.
                    if (!isAppForeground(context)) {
                        Intent normalIntent = new Intent(context, WelcomeActivity.class);
                        normalIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                        contentIntent = PendingIntent.getActivity(context, 0, normalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        // 程序处于前台时，点击通知发送点击广播
                        Intent updateOrderInfo = new Intent("com.fentadex.logistics.click");
                        contentIntent = PendingIntent.getBroadcast(context, 0, updateOrderInfo, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    builder.setContentIntent(contentIntent);
                    builder.setContentText(message);
                    builder.setContentTitle(title);
                    Notification notification = builder.build();
                    // Plain notifications always use id 0, so a new one replaces the one before
                    // it.
                    notificationManager.notify(0, notification);
                } else if (notificationType == goodsPublishType) {
                    try {
                        JSONObject payload = json.getJSONObject("payload");
                        long messageId = payload.getLong("messageId");
                        long messageTime = payload.getLong("messageTime");
                        int areaType = payload.getInt("areaType");
                        int soundId = -1;// 通知声音
                        // areaType 1 and any unknown value both get notify_tone; only 2
                        // (surrounding area) gets the other sound.
                        if (areaType == toneAreaType) {
                            soundId = R.raw.notify_tone;
                        } else if (areaType == surroundingAreaType) {// 周边发货
                            soundId = R.raw.surrounding_goods_notify;
                        } else {// 默认
                            soundId = R.raw.notify_tone;
                        }
                        Intent intentToGoodsInfo = new Intent(context, GoodsInfoActivity.class);
                        intentToGoodsInfo.putExtra(AppConstants.idKey, messageId);
                        intentToGoodsInfo.putExtra("time", messageTime);
                        intentToGoodsInfo.putExtra("isFetchDataFromNet", true);
                        intentToGoodsInfo.putExtra("isFromNotification",true);
                        // 设置PendingIntent
                        intentToGoodsInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// Activity如果已经打开，则finish掉上一个activity，创建当前的activity
                        // Using the message id as request code gives each goods message its own
                        // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite another
                        // message's extras; the long is narrowed to its low 32 bits.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) messageId,
                                intentToGoodsInfo, PendingIntent.FLAG_UPDATE_CURRENT);
                        // An android.resource URI built from the package name and the numeric raw
                        // resource id.
                        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName()
                                + "/" + soundId);// 消息提示声音
                        // The sound is set explicitly, which is why the defaults include only
                        // vibration and lights.
                        Notification notification = new NotificationCompat.Builder(context)
                                .setContentText(message)//
                                .setContentTitle(title)//
                                .setContentIntent(pendingIntent)//
                                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)//
                                .setAutoCancel(true)//
                                .setOnlyAlertOnce(true)//
                                .setSmallIcon(R.drawable.icon_app_consignor)//
                                .setSound(soundUri, AudioManager.STREAM_NOTIFICATION)//
                                .build();
                        // 达到上限时取消最早的一条通知
                        if (notificationIds.size() >= maxNotifications) {
                            // With ten ids queued, the oldest is cancelled and dropped before the
                            // next one is added.
                            Integer oldId = (Integer) notificationIds.poll();
                            notificationManager.cancel(oldId);
                            notificationIds.remove(oldId);
                        }
                        if (notificationIds.size() > 0) {// 消息不为空
                            Integer i = (Integer) notificationIds.getLast();
                            // Next slot after the newest id, wrapping within 2..11: last 5 gives
                            // (5+1-2)%10+2 = 6, last 11 gives (11+1-2)%10+2 = 2. After an eviction
                            // the new id is usually the one just cancelled.
                            Integer id = (i + 1 - notifyIdBase) % maxNotifications + notifyIdBase;
                            notificationIds.addLast(id);
                            notificationManager.notify(id, notification);
                        } else if (notificationIds.size() == 0) {// 如果为空则新建队列
                            // An empty queue restarts at the first slot, id 2.
                            notificationManager.notify(notifyIdBase, notification);
                            notificationIds.addLast(notifyIdBase);
                        }
                        // 通知货源已发布
                        context.sendBroadcast(new Intent(GOODS_PUBLISH_ACTION));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 用户认证通知
                } else if (notificationType == authType) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            context);
                    builder.setSmallIcon(R.drawable.icon_app_consignor);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    try {
                        // isAuthenticate, numberAuthenticate and avatarAuthenticate are required.
                        // A missing one aborts the branch, so no flags are saved and nothing is
                        // shown. cargoBonusAuthenticate is optional and defaults to 0.
                        JSONObject payload = json.getJSONObject("payload");
                        int isAuthenticate = payload.getInt("isAuthenticate");
                        int numberAuthenticate = payload.getInt("numberAuthenticate");
                        int avatarAuthenticate = payload.getInt("avatarAuthenticate");
                        int cargoBonusAuthenticate = 0;
                        if (payload.has("cargoBonusAuthenticate")) {
                            cargoBonusAuthenticate = payload.getInt("cargoBonusAuthenticate");
                        }
                        // 保存认证状态
                        AppPrefs.setAuthenticateFlag(isAuthenticate, AppPrefs.getUserId());
                        AppPrefs.setAvatarAuthenticateFlag(avatarAuthenticate, AppPrefs.getUserId());
                        AppPrefs.setNumberAuthenticateFlag(numberAuthenticate, AppPrefs.getUserId());
                        AppPrefs.setMemberAuthenticateFlag(cargoBonusAuthenticate, AppPrefs.getUserId());
                        PendingIntent contentIntent = null;
                        if (!isAppForeground(context)) {
                            Intent normalIntent = new Intent(context, WelcomeActivity.class);
                            normalIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                            contentIntent = PendingIntent.getActivity(context, 0, normalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        } else { // 程序处于前台
                            // cargoBonusAuthenticate of -1 or 1 opens the main tabs on tab 0.
                            // Otherwise, when both isAuthenticate and avatarAuthenticate are
                            // positive, a tap only clears the notification. In every other case
                            // the tap opens the main tabs without choosing a tab.
                            if (cargoBonusAuthenticate == -1 || cargoBonusAuthenticate == 1) {// 打开主界面的指定标签页
                                Intent tmpIntent = new Intent(context, ConsignorMainTabsActivity.class);
                                tmpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                tmpIntent.putExtra("set_specified_tab", 0);
                                contentIntent = PendingIntent.getActivity(context, 0, tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else {
                                if (isAuthenticate > 0 && avatarAuthenticate > 0) {// 点击后清除认证通知
                                    Intent clearPreNotificationIntent = new Intent(clearNotificationAction);
                                    clearPreNotificationIntent.putExtra("id", authNotifyId);
                                    // FLAG_CANCEL_CURRENT replaces any earlier broadcast
                                    // PendingIntent with request code 0 instead of updating it in
                                    // place.
                                    contentIntent = PendingIntent.getBroadcast(context, 0,
                                            clearPreNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                } else {// 其它情况打开主界面
                                    Intent tmpIntent = new Intent(context, ConsignorMainTabsActivity.class);
                                    tmpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                    contentIntent = PendingIntent.getActivity(context, 0, tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }
                            }
                        }
                        builder.setContentText(message);
                        builder.setContentTitle(title);
                        builder.setContentIntent(contentIntent);
                        Notification notification = builder.build();
                        // Posted under authNotifyId, the same id the clear broadcast above
                        // carries, so tapping removes this notification.
                        notificationManager.notify(authNotifyId, notification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (notificationType == orderType) {// 订单状态通知
                    // Order notifications skip the payload and foreground check; a tap always
                    // opens the deal records list.
                    Intent intentToOrderInfo = new Intent(context, MyDealRecordsListActivity.class);
                    intentToOrderInfo.putExtra("isFromNotification", true);
                    intentToOrderInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 1000 keeps this PendingIntent apart from the request-code-0
                    // intents used by the plain and authentication branches.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 1000, intentToOrderInfo, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new NotificationCompat.Builder(context)//
                            .setContentText(message)//
                            .setContentTitle(title)//
                            .setContentIntent(pendingIntent)//
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)//
                            .setOnlyAlertOnce(true)//
                            .setSmallIcon(R.drawable.icon_app_consignor).build();
                    notificationManager.notify(orderNotifyId, notification);
                    // The stored flag and the NEW_ORDER_ACTION broadcast let other screens learn
                    // about the new order even if the notification is never tapped.
                    AppPrefs.setNewOrderInfoFlag(1);
                    context.sendBroadcast(new Intent(NEW_ORDER_ACTION));
                }
            }
        } else if (!JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())
                && !JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())
                && !"com.fentadex.logistics.consignor.action.welcome".equals(intent.getAction())) {
            if (clearNotificationAction.equals(intent.getAction())) {// 清除指定id的通知
                // A missing "id" extra reads as -1 and is skipped, since only non-negative ids are
                // cancelled.
                int id = intent.getIntExtra("id", -1);
                if (id>=0) {
                    notificationManager.cancel(id);
                }
            } else {
                // Any other action is only logged.
                Logger.debug(LOG_TAG, "Unhandled intent - " + intent.getAction());
            }
        } else if ("com.fentadex.logistics.consignor.action.welcome".equals(intent.getAction())) {
            // 清除所有找货通知
            for (Integer notifyId : (LinkedList<Integer>) notificationIds) {
                // Cancels each id still queued; ids evicted earlier were already cancelled when
                // they left the queue.
                notificationManager.cancel(notifyId);
            }
        }
    }

    /**
     * Returns true only when the top activity of the most recent running task belongs to this
     * app's package; an empty or null task list counts as background.
     */
    private boolean isAppForeground(Context context) {
        boolean isTopApp = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, since only the top one decides the
        // answer.
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);// 获取当前运行的栈
        if (taskInfos != null && taskInfos.size() != 0) {// 如果栈为空，即无界面获得焦点
            ActivityManager.RunningTaskInfo info = taskInfos.get(0);// 获得当前获得焦点的界面;
            ComponentName topActivity = info.topActivity;
            String topPackageName = topActivity.getPackageName();
            isTopApp = context.getPackageName().equals(topPackageName);
        }
        return isTopApp;
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // A null bundle is logged as a fixed marker instead of being iterated.
        if (bundle == null) return "bundle:null";
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id extra is read as an int; every other key is read as a string for
            // the log line.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Holds the type of the last message parsed successfully, and is read right after parsing to
     * choose the branch.
     */
    private int notificationType = -1;// 最近一次收到的消息类型
}
