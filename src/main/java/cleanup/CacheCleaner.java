package cleanup;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import java.io.File;

/**
 * Empties the app's cache directory.
 */
public class CacheCleaner {

    public static void clean() {
        File cacheDir = LogisticsConsignorApplication.getInstance().getCacheDir();
        delete(cacheDir, false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
