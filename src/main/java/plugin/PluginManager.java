/*
 * Starts plugins by install type and triggers their download. The singleton is built with the
 * first context passed to getInstance, and its constructor runs StorageHelper.init. That setup
 * must happen before the opener or downloader use StorageHelper. openPlugin sends a cached web app
 * with no stored state to PluginDownloader and returns false. Any other plugin goes to the opener
 * matching its type.
 */
package plugin;

import android.content.Context;
import android.util.Log;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;

public class PluginManager {

    private static PluginManager instance = null;
    Context context;
    private PluginOpener opener = null;

    private PluginManager(Context context) {
        this.context = context;
        StorageHelper.init(context);
    }

    /**
     * Synchronized so that only one instance and one StorageHelper.init happen. Contexts passed on
     * later calls are ignored.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public void setOpener(PluginOpener opener) {
        this.opener = opener;
    }

    public boolean openPlugin(PluginConfig config, PluginCallback callback) {
        Log.i("Plugin", "start open App");

        Plugin plugin = new Plugin(config);
        // The download runs in the background and the call returns false at once. The caller hears
        // the outcome only through the callback, and the plugin is not opened afterwards.
        if (PluginOpener.CACHED_WEB_APP.equals(plugin.getConfig().getInstallType()) && null == plugin.getStored()) {
            PluginDownloader.getInstance().download(config, callback);
            return false;
        }
        boolean opened = true;
        // With no opener set, a StubPluginOpener is created and kept, so later calls also use it
        // unless setOpener replaces it.
        if(opener == null) {
            opener = new StubPluginOpener(this);
            if(config.getInstallType().equals(PluginOpener.CACHED_WEB_APP)) {
                opened = opener.openCachedWebApp(plugin);
            } else if(config.getInstallType().equals(PluginOpener.H5_APP)) {
                opened = opener.openH5App(plugin);
            } else if(config.getInstallType().equals(PluginOpener.OTHER_APP)) {
                opened = opener.openOtherApp(plugin);
            } else if(config.getInstallType().equals(PluginOpener.NATIVE_APP)) {
                opened = opener.openNativeApp(plugin);
            }
        } else {
            if(config.getInstallType().equals(PluginOpener.CACHED_WEB_APP)) {
                opened = opener.openCachedWebApp(plugin);
            } else if(config.getInstallType().equals(PluginOpener.H5_APP)) {
                opened = opener.openH5App(plugin);
            } else if(config.getInstallType().equals(PluginOpener.OTHER_APP)) {
                opened = opener.openOtherApp(plugin);
            } else if(config.getInstallType().equals(PluginOpener.NATIVE_APP)) {
                opened = opener.openNativeApp(plugin);
            }
        }

        // An install type matching none of the four constants is not dispatched and still returns
        // true.
        return opened;
    }

    /**
     * Fetches and unpacks the plugin in the background, with no one to tell (a cache warm-up).
     */
    public void download(PluginConfig config) {
        PluginDownloader.getInstance().download(config, null);
    }

    public boolean isInstalled(PluginConfig config) {
        Plugin plugin = new Plugin(config);
        // Installed means only that the Plugin built from this config has a stored state.
        return plugin.getStored() != null;
    }

    public interface PluginCallback {
        void onProgress(int progress);

        void onSuccess(Plugin plugin);

        void onError(String errorInfo);
    }
}
