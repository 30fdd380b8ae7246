/*
 * Fallback opener that PluginManager installs when none was set. Native and H5 opening only show a
 * toast and return false. Cached web apps and other apps use the inherited behaviour.
 */
package plugin;

import android.widget.Toast;

import com.fentadex.lib.plugin.entity.Plugin;

class StubPluginOpener extends BasePluginOpener {

    final PluginManager manager;

    StubPluginOpener(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean openNativeApp(Plugin plugin) {
        Toast.makeText(manager.context,"请实现openNativeApp方法！",Toast.LENGTH_LONG).show();
        return false;

    }

    @Override
    public boolean openH5App(Plugin plugin) {
        Toast.makeText(manager.context,"请实现openH5App方法！",Toast.LENGTH_LONG).show();
        return false;
    }
}
