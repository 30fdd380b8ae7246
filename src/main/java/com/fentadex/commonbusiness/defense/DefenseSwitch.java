package com.fentadex.commonbusiness.defense;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * Which verify endpoint the dialogs use, kept in the app's settings ("defense" preferences, key
 * "new_verify"); the new one unless the setting says otherwise.
 */
public class DefenseSwitch {

    private static final String PREFS_NAME = "defense";
    private static final String KEY_NEW_VERIFY = "new_verify";

    public static boolean isNewVerify() {
        return ContextUtil.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_NEW_VERIFY, true);
    }
}
