package patch;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import java.io.File;

import app.util4.Logger;
import hotfix.HotfixInfo;

/**
 * Hotfix patches are files in files/hotfix, named by their version.
 */
public class HotfixManager {

    private static final String TAG = HotfixManager.class.getSimpleName();

    private static File[] patches() {
        File dir = new File(LogisticsConsignorApplication.getInstance().getFilesDir(), "hotfix");
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Only when a patch has been downloaded.
     */
    public static boolean shouldInit() {
        return patches().length > 0;
    }

    /**
     * Takes the newest patch as the one in use.
     */
    public static void init() {
        File newest = null;
        for (File patch : patches()) {
            if (newest == null || patch.lastModified() > newest.lastModified()) {
                newest = patch;
            }
        }
        if (newest != null) {
            HotfixInfo.setVersion(newest.getName());
            Logger.info(TAG, "hotfix patch " + newest.getName());
        }
    }
}
