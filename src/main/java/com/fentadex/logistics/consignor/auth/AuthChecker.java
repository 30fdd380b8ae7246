package com.fentadex.logistics.consignor.auth;

import android.app.AlertDialog;
import android.content.Context;

import app.auth.AuthSettings;
import app.auth.AuthStatusDialogs;
import app.model.AppPrefs;

/**
 * 检查货主的认证和会员状态
 */
public class AuthChecker {

    /**
     * 身份和头像都已通过认证时返回 true。showDialog 为 true 时，未通过的情况弹出相应的提示。
     * 认证状态：0 未提交，-1 认证失败，2 审核中。
     */
    public static boolean checkAuth(Context context, boolean showDialog) {
        if (showDialog) {
            return new AuthStatusDialogs(context).checkAuthentication();
        }
        long userId = AppPrefs.getUserId();
        int authFlag = AppPrefs.getAuthenticateFlag(userId);
        int avatarAuthFlag = AppPrefs.getAvatarAuthenticateFlag(userId);
        return authFlag != 0 && authFlag != -1 && authFlag != 2
                && avatarAuthFlag != 0 && avatarAuthFlag != -1;
    }

    /**
     * 会员等级大于 0 即为会员。showDialog 为 true 时，非会员弹出提示。
     */
    public static boolean isMember(Context context, boolean showDialog) {
        boolean member = AuthSettings.getInstance().getAuthStatus() > 0;
        if (!member && showDialog) {
            new AlertDialog.Builder(context)
                    .setMessage("您还不是会员")
                    .setPositiveButton("确定", null)
                    .show();
        }
        return member;
    }
}
