/*
 * Opens plugins by type, as the shared part of the openers. A cached web app is turned into a
 * local file URL under its stored root, its config is switched to H5_APP and it is handed to the
 * subclass's openH5App. Any other app is started as an explicit activity named by the config's
 * package and class. Native and H5 opening are left to subclasses.
 */
package plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentadex.lib.plugin.entity.Plugin;

import java.io.File;

public abstract class BasePluginOpener implements PluginOpener{

    @Override
    public boolean openCachedWebApp(Plugin plugin) {
        boolean isHandled = false;
        // Only visual cached web apps are handled; any other config returns false and is left
        // unchanged.
        if (plugin.getConfig().getInstallType().equals(CACHED_WEB_APP) && plugin.getConfig().isVisual()) {
            String url = "file:///" + plugin.getStored()
                                            .getRootPath() + File.separator + getLaunchUrl(plugin);
            plugin.getConfig().setUrl(url);
            plugin.getConfig().setInstallType(H5_APP);
            // The result of openH5App is ignored, so a handled cached web app always returns true.
            openH5App(plugin);
            isHandled = true;
        }
        return isHandled;
    }

    private String getLaunchUrl(Plugin plugin) {
        // The relative launch URL from the config wins, then the stored entry; the result is empty
        // when there is no stored state or neither value is set.
        String launchUrl = "";
        if (plugin.getStored() != null) {
            launchUrl = plugin.getConfig().getRelativeLaunchUrl();
            if (TextUtils.isEmpty(launchUrl)) {
                if (!TextUtils.isEmpty(plugin.getStored().getEntry())) {
                    launchUrl = plugin.getStored()
                                      .getEntry();
                } else {
                    launchUrl = "";
                }
            }
        }
        return launchUrl;
    }

    @Override
    public boolean openOtherApp(Plugin plugin) {
        // The activity is started from the context saved by StorageHelper.init, so PluginManager
        // must have been created first.
        Context context = StorageHelper.getContext();
        String packageName = plugin.getConfig().getComponentName();
        String className = plugin.getConfig().getClassName();
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        context.startActivity(intent);
        return true;
    }
}
