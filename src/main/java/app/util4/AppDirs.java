/*
 * Resolves server base addresses from AppPrefs. The base and primary paths both read the web
 * server URL, the secondary path reads the HTTP web URL, and the log path reads the debug log
 * server URL.
 */
package app.util4;

import android.text.TextUtils;

import app.model.AppPrefs;

import java.io.File;

/**
 * App路径管理类
 */
public class AppDirs {
    public static String getBasePath() {
        return getPrimaryPath();
    }

    public static String getPrimaryPath() {
        return AppPrefs.getWebServerUrl();
    }

    public static String getSecondaryPath() {
        return AppPrefs.getHttpWebUrl();
    }

    public static String joinPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            String base = AppPrefs.getFileServerUrl();
            // joinPath avoids a doubled separator: for base "b", both "/x" and "x" give "b/x". An
            // empty or null path returns "" without reading the base at all.
            if (path.startsWith(File.separator)) {
                return base + path;
            } else {
                return base + File.separator + path;
            }
        }
    }

    public static String getLogPath() {
        return AppPrefs.getDebugLogServerUrl();
    }
}
