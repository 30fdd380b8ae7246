package com.fentadex.logistics.consignor.push;

/**
 * 接收推送通知条的广播（点开 ymm.action.notification.view、划掉 ymm.action.notification.delete）。
 */
public interface NotificationCallback {
}
