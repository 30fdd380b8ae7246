/*
 * On any broadcast it is registered for, fetches the push configuration string from the shared
 * ConfigManager and passes it to PushSwitcher with a fixed third argument of 0. The intent's
 * contents are never read.
 */
package com.fentadex.logistics.consignor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvonix.lib_config_center.ConfigManager;

public class PushConfigReceiver extends BroadcastReceiver {
    private static final String TAG = "Push.ConfigReceiver";
    private static final boolean DEBUG = true;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "on receive config");
        }
        String pushConfigString = ConfigManager.getInstance().getOtherConfig().getPushConfig();
        PushSwitcher.INSTANCE.switchPush(context, pushConfigString, 0);
    }
}
