package util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Storage directories and file checks for FileStorage.
 */
public class FileUtils {

    /**
     * @param dir     one of FileStorage.StorageDirectory; anything else means the internal files dir
     * @param dirName a sub folder, or empty for the directory itself
     */
    public static File getDirectory(Context context, String dir, String dirName) {
        File base;
        if ("INTERNAL_CACHE".equals(dir)) {
            base = context.getCacheDir();
        } else if ("EXTERNAL_PRIVATE".equals(dir)) {
            base = context.getExternalFilesDir(null);
        } else if ("EXTERNAL_PUBLIC".equals(dir)) {
            base = Environment.getExternalStorageDirectory();
        } else {
            base = context.getFilesDir();
        }
        if (base == null) {
            // no external storage: the internal files dir takes its place
            base = context.getFilesDir();
        }
        return TextUtils.isEmpty(dirName) ? base : new File(base, dirName);
    }

    /**
     * For writing (createFolder true) the parent folders are created as needed; for reading the
     * file must exist.
     *
     * @return whether the file can be used
     */
    public static boolean checkFile(File file, boolean createFolder) {
        if (file == null) {
            return false;
        }
        if (createFolder) {
            File parent = file.getParentFile();
            return parent != null && (parent.isDirectory() || parent.mkdirs()) && !file.isDirectory();
        }
        return file.isFile();
    }
}
