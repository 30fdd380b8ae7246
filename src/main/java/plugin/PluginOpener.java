package plugin;

import com.fentadex.lib.plugin.entity.Plugin;

public interface PluginOpener {

    final static String NATIVE_APP = "native_app";
    final static String H5_APP = "h5_app";
    final static String CACHED_WEB_APP = "cached_web_app";
    final static String OTHER_APP = "other_app";


    /**
     * open native App
     *
     * @param plugin the plugin object
     * @return true:success;false:failed;
     */
     boolean openNativeApp(Plugin plugin);

    /**
     * open H5 App
     *
     * @param plugin the plugin object
     * @return true:success;false:failed;
     */
     boolean openH5App(Plugin plugin);

    boolean openCachedWebApp(Plugin plugin);

    boolean openOtherApp(Plugin plugin) ;



}
