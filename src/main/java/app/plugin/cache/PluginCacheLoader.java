/*
 * Rebuilds plugin cache states from disk. Each subdirectory of the app directory that holds a
 * manifest.json counts as one cached plugin, keyed by the directory name. loadState parses that
 * manifest into a PluginCacheState.
 */
package app.plugin.cache;

import android.text.TextUtils;

import app.util2.FileUtils;

import plugin.StorageHelper;

import com.fentadex.lib.plugin.entity.PluginCacheState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginCacheLoader {
    private static PluginCacheLoader instance = new PluginCacheLoader();

    public static PluginCacheLoader getInstance() {
        return instance;
    }

    /**
     * 读取所有缓存信息
     */
    public List loadAllStates() {
        // Builds a raw list. Plain files and directories without a manifest are skipped, and
        // directories whose manifest is empty or malformed are dropped because loadState returns
        // null for them.
        ArrayList stateList = new ArrayList();
        File dir = StorageHelper.getAppDir();
        File[] files = dir.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }

            String manifestPath = file.getAbsolutePath() + File.separator + "manifest.json";
            if (!new File(manifestPath).exists()) {
                // 不是一个缓存目录
                continue;
            }

            PluginCacheState state = loadState(file.getName());
            if (state != null)
                stateList.add(state);
        }
        return stateList;
    }

    /**
     * Returns null when readTextFile yields a null or empty string, or when the text is not valid
     * JSON; in that case the error is only printed. Otherwise the state's root path is set to the
     * plugin directory's absolute path.
     */
    public PluginCacheState loadState(String appId) {
        File rootDir = new File(StorageHelper.getAppDir() + File.separator + appId);

        String jsonString = FileUtils.readTextFile(
                new File(rootDir.getAbsolutePath() + File.separator + "manifest.json"));
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                PluginCacheState state = new PluginCacheState(jsonObject);
                state.setRootPath(rootDir.getAbsolutePath());
                return state;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
