/*
 * Keeps the plugin folders, context and database for the whole plugin package as static state.
 * init saves the context, resolves the base and app folders and creates the FinalDb database in
 * the base folder. It then writes every state loaded by PluginCacheLoader into that database. The
 * getters return null until init has run.
 */
package plugin;

import android.content.Context;
import android.os.Environment;

import com.fentadex.lib.plugin.entity.PluginCacheState;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;

import app.plugin.cache.PluginCacheLoader;

public class StorageHelper {
    private static File baseDir;
    private static File appDir;
    private static Context context;
    private static String appWwwPath = File.separator + "app" + File.separator + "www" + File.separator;
    static FinalDb database;

    public static void init(Context context) {
        StorageHelper.context = context;
        initDirectories();

        FinalDb.DaoConfig daoConfig = new FinalDb.DaoConfig();
        daoConfig.setTargetDirectory(getBaseDir().getAbsolutePath());
        daoConfig.setContext(context);
        database = FinalDb.create(daoConfig);

        syncPluginStates();
    }

    private static void syncPluginStates() {
        List<PluginCacheState> states = PluginCacheLoader.getInstance().loadAllStates();
        for (PluginCacheState state : states) {
            // The loaded states are written with update, not save.
            database.update(state);
        }
    }

    private static void initDirectories() {
        baseDir = context.getFilesDir();
        // The external storage folder is used only when the internal files folder does not exist
        // and external storage is mounted.
        if (!baseDir.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File targetFile = new File(sdCardDir.getPath() + File.separator + "ExampleCo" + File.separator +
                                               context.getPackageName());
            // mkdir creates only the last folder, so this fails if the folders above it are
            // missing.
            if ( !targetFile.exists() ) targetFile.mkdir();
            baseDir = targetFile.getAbsoluteFile();
        }
        appDir = new File(baseDir + File.separator + appWwwPath);
        if (!appDir.exists()) appDir.mkdirs();
    }

    public static File getAppDir() {
        return appDir;
    }

    public static File getBaseDir() {
        return baseDir;
    }

    public static FinalDb getDatabase() {
        return database;
    }

    public static Context getContext() {
        return context;
    }
}
