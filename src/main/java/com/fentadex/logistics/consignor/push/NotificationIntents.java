package com.fentadex.logistics.consignor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 推送通知条的广播：点开时发 ACTION_VIEW，带着要打开的目标（页面、服务或广播）和统计数据；
 * 划掉时发 ACTION_DELETE。NotificationClickReceiver 转发目标，NotificationStatisticsReceiver 上报统计。
 */
public class NotificationIntents {

    public static final String ACTION_VIEW = "ymm.action.notification.view";
    public static final String ACTION_DELETE = "ymm.action.notification.delete";
    private static final String EXTRA_ACTION_TYPE = "notification.actionType";
    private static final String EXTRA_TARGET = "notification.target";
    private static final String EXTRA_STATISTICS = "notification.statistics";

    public enum ActionType {
        ACTIVITY, SERVICE, BROADCAST
    }

    public static Intent view(Context context, ActionType type, Intent target, Bundle statistics) {
        return new Intent(ACTION_VIEW).setPackage(context.getPackageName())
                .putExtra(EXTRA_ACTION_TYPE, type.name())
                .putExtra(EXTRA_TARGET, target)
                .putExtra(EXTRA_STATISTICS, statistics);
    }

    public static Intent delete(Context context, Bundle statistics) {
        return new Intent(ACTION_DELETE).setPackage(context.getPackageName())
                .putExtra(EXTRA_STATISTICS, statistics);
    }

    /**
     * 不是通知条发出的广播时为 null。
     */
    public static ActionType getActionType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_ACTION_TYPE);
        try {
            return type == null ? null : ActionType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Intent getTargetIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_TARGET);
    }

    public static Bundle getStatisticsBundle(Intent intent) {
        return intent.getBundleExtra(EXTRA_STATISTICS);
    }
}
