/*
 * Opens a plugin either as a native activity or inside the web content screen. Which of these
 * happens depends on the plugin's config.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.text.TextUtils;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import plugin.BasePluginOpener;

class PublishGoodsPluginListener extends BasePluginOpener {

    final PublishGoodsToFriendActivity activity;

    PublishGoodsPluginListener(PublishGoodsToFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean openNativeApp(Plugin plugin) {
        PluginConfig pluginConfig = plugin.getConfig();
        if ("native_app".equals(pluginConfig.getInstallType())) {
            if (!TextUtils.isEmpty(pluginConfig.getComponentName())
                    && !TextUtils.isEmpty(pluginConfig.getClassName())) {
                Intent intent = new Intent();
                intent.setClassName(pluginConfig.getComponentName(),
                        pluginConfig.getClassName());
                activity.startActivity(intent);
            }
        }
        return false;
    }

    @Override
    public boolean openH5App(Plugin plugin) {

        // The Intent is built from activity.activity, but it is launched through
        // activity.startActivity.
        Intent intent = new Intent(activity.activity,
                XWWebContentActivity.class);
        // The web screen gets the plugin's url and name as the "url" and "title" extras.
        intent.putExtra("url", plugin.getConfig().getUrl());
        intent.putExtra("title", plugin.getConfig().getName());

        activity.startActivity(intent);

        // This method always returns true once the intent is started.
        return true;
    }
}
