/*
 * Looks up the friend's location in the background. The result step then uses the returned
 * TransportInfo to choose between a fixed alert, the send-SMS dialog on FriendInfoActivity, or
 * FriendPositionActivity with different extras. Result-code errors -17 and -18 get their own
 * screens, and other failures are rethrown.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.Intent;

import app.confirm.TransportInfo;
import app.consignor.api.FriendRepository;
import app.util3.AppConstants;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.common.ui.FriendPositionActivity;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class FriendPositionTask extends task.BaseActivityTask {
    final FriendInfoActivity activity;

    FriendPositionTask(FriendInfoActivity host, Activity act) {
        super(act);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handlePosition(e, (TransportInfo) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchPosition();
    }

    protected TransportInfo fetchPosition() throws Exception {
        // The lookup is keyed by activity.friend's user id, so friend must be set before the task
        // runs.
        return FriendRepository.getInstance().fetchFriendLocation(activity, activity.friend.getUserId());
    }

    protected void handlePosition(Exception e, TransportInfo info) throws Exception {
        if (e == null && info != null) {
            // Counts 0, 2 and 3 lead to the alert or the SMS dialog. Counts 1, -1 and -2 open
            // FriendPositionActivity. Any other count does nothing.
            switch (info.getCount()) {
                case 0:
                case 2:
                case 3:
                    // Level 0 shows the fixed alert text. Any other level asks FriendInfoActivity
                    // to show its send-SMS dialog.
                    if (info.getLevel() == 0) { //没有安装客户端标识，提示安装
                        UiUtils.showAlertDialog("该车主尚未授权您获取车辆位置，邀请安装并打开快驰即可获取车辆位置。", activity);
                    } else
                        activity.showSendSmsDialog();
                    break;
                case 1:
                case -1:
                case -2:
                    // A verified result passes the full position: driver id, display name,
                    // timestamp, latitude, longitude and telephone, plus the SMS flag and the raw
                    // count under "sms_result".
                    if (info.isVerified()) {
                        Intent intent = new Intent();
                        intent.setClass(activity.getBaseContext(), FriendPositionActivity.class);
                        intent.putExtra(AppConstants.idKey, activity.driverId);
                        intent.putExtra(AppConstants.friendNameKey, activity.getDisplayName());
                        intent.putExtra(AppConstants.locateTimeKey, info.getTimestamp());
                        intent.putExtra(AppConstants.positionLatitudeKey, info.getLatitude());
                        intent.putExtra(AppConstants.positionLongitudeKey, info.getLongitude());
                        intent.putExtra(AppConstants.friendTelephoneKey, activity.friend.getTelephone());
                        intent.putExtra("is_view_sms_location", true);
                        intent.putExtra("sms_result", info.getCount());
                        activity.startActivityForResult(intent, 0);
                        //刷新数据
                        Intent action = new Intent();
                        action.putExtra("need_refresh", true);
                        activity.setResult(Activity.RESULT_OK, action);
                    } else {
                        // An unverified result opens the same screen with only the SMS flag, the
                        // count and the friend's telephone under "driver_number".
                        Intent intent = new Intent();
                        intent.setClass(activity.getBaseContext(), FriendPositionActivity.class);
                        intent.putExtra("is_view_sms_location", true);
                        intent.putExtra("sms_result", info.getCount());
                        intent.putExtra("driver_number", activity.friend.getTelephone());
                        activity.startActivityForResult(intent, 0);
                    }
                default:
                    break;
            }
        } else if (e != null && e instanceof ResultCodeException) {
            // Code -17 shows a fixed alert and -18 opens the VIP no-times page. Other codes are
            // rethrown.
            switch (((ResultCodeException) e).getResultErrorCode()) {
                case -17:
                    UiUtils.showAlertDialog("此功能暂时不可用！", activity);
                    break;
                case -18:
                    //used all times
                    UiUtils.openVipNoTimesPage(activity);
                    break;
                default:
                    throw e;
            }
        } else {
            throw e;
        }
    }

    @Override
    protected void onError(Exception e) {
    }
}
