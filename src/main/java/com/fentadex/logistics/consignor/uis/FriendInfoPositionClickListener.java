/*
 * Logs a tap on FriendInfoActivity's position control, then either locates the friend or opens a
 * VIP page.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

import app.auth.AuthSettings;
import app.model.AppPrefs;
import app.util4.UiUtils;

import org.json.JSONException;

class FriendInfoPositionClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    FriendInfoPositionClickListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        try {
            // A JSONException from logging is printed, and the checks below still run.
            activity.logPositionTap();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A positive auth status with a locate count above 0 locates the friend. A positive status
        // with no count left opens the no-times page. Any other status opens the upgrade page.
        if (AuthSettings.getInstance().getAuthStatus() > 0) {
            // 会员的高级功能是否可用判断
            if (AppPrefs.getLocateCount() > 0) {
                activity.locateFriend();
            } else {
                UiUtils.openVipNoTimesPage(activity);
            }
        } else {
            UiUtils.openVipUpgradePage(activity);
        }
    }
}
