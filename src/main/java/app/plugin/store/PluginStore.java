/*
 * Looks up and updates plugin cache records in the database from StorageHelper.getDatabase.
 */
package app.plugin.store;

import android.database.DatabaseUtils;
import android.util.Log;

import plugin.StorageHelper;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginCacheState;

import java.util.List;

public class PluginStore {

    private static PluginStore instance = new PluginStore();

    public static PluginStore getInstance() {
        return instance;
    }

    public PluginCacheState findByAppId(String appId) {
        // sqlEscapeString wraps appId in single quotes and doubles any inner quote, so it is
        // compared as a literal. When several rows match, only the first is returned.
        String where = "appId=" + DatabaseUtils.sqlEscapeString(appId);
        List<PluginCacheState> list = StorageHelper.getDatabase().findAllByWhere(PluginCacheState.class, where);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public void savePlugin(Plugin plugin) {
        Log.i("Plugin", "save plugin:" + plugin.toString());
        // Only an existing stored state is updated; a plugin without one is logged and nothing is
        // written.
        if (plugin.getStored() != null) {
            StorageHelper.getDatabase().update(plugin.getStored());
        }
    }
}
