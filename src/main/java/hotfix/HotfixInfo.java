package hotfix;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

/**
 * Version of the hotfix patch that is in use; "0" when none is.
 */
public class HotfixInfo {

    private static final String PREFS_NAME = "hotfix";
    private static final String KEY_VERSION = "version";

    private static SharedPreferences prefs() {
        return LogisticsConsignorApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getVersion() {
        return prefs().getString(KEY_VERSION, "0");
    }

    public static void setVersion(String version) {
        prefs().edit().putString(KEY_VERSION, version).commit();
    }
}
