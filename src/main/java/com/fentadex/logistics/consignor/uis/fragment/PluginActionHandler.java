/*
 * Implements BasePluginOpener's two open hooks, using the host fragment to start each activity and
 * as its context.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;

import plugin.BasePluginOpener;

/**
 * Opens plugins for BannerFragment and the user centre's inner apps: native apps by explicit
 * component, and H5 apps in the web activity.
 */
public class PluginActionHandler extends BasePluginOpener {
    final Fragment fragment;

    public PluginActionHandler(Fragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public boolean openNativeApp(Plugin plugin) {
        // A native app is launched only when its install type is exactly "native_app" and both the
        // component and class names are non-empty; otherwise no activity starts.
        PluginConfig config = plugin.getConfig();
        if("native_app".equals(config.getInstallType()) && !TextUtils.isEmpty(config.getComponentName())
                && !TextUtils.isEmpty(config.getClassName())){
            Intent intent = new Intent();
            // setClassName takes the package name first and the class name second. For example,
            // package p and class p.Main start p.Main.
            intent.setClassName(config.getComponentName(),config.getClassName());
            fragment.startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean openH5App(Plugin plugin) {
        Intent intent = new Intent(fragment.getActivity(), XWWebContentActivity.class);
        // The plugin's url and name travel to the web activity under the "url" and "title" extras;
        // this method returns true once the activity is started.
        intent.putExtra("url", plugin.getConfig().getUrl());
        intent.putExtra("title", plugin.getConfig().getName());
        fragment.startActivity(intent);
        return true;
    }
}
