package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

/**
 * 全局 Context（即应用的 Application）与页面存活判断。
 */
public class ContextUtil {

    public static Context get() {
        return LogisticsConsignorApplication.getInstance();
    }

    public static Context getContext() {
        return get();
    }

    /**
     * A context counts as alive unless it is (or wraps) an activity that is finishing or destroyed.
     */
    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null
                && ((ContextWrapper) context).getBaseContext() != context) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
        }
        return true;
    }
}
