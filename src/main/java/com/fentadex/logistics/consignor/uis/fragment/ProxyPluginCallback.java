/*
 * Plugin opener for the proxy plugin, set on the shared plugin manager by showProxyPlugin. A
 * native plugin starts the activity named in its config. A web plugin opens in the web content
 * activity with the config's url and name.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;

import plugin.BasePluginOpener;

class ProxyPluginCallback extends BasePluginOpener {
    final PersonalCenterFragment2 fragment;

    ProxyPluginCallback(PersonalCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean openNativeApp(final Plugin plugin) {
        PluginConfig config = plugin.getConfig();
        // Starts an activity only when the install type is "native_app" and both the component and
        // class names are non-empty. The method returns false either way, unlike openH5App.
        if ("native_app".equals(config.getInstallType()) &&
                !TextUtils.isEmpty(config.getComponentName()) && !TextUtils.isEmpty(config.getClassName())) {
            Intent intent = new Intent();
            intent.setClassName(config.getComponentName(), config.getClassName());
            fragment.startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean openH5App(final Plugin plugin) {
        // The web page gets the plugin's url and name as the "url" and "title" extras.
        Intent intent = new Intent(fragment.getActivity(), XWWebContentActivity.class);
        intent.putExtra("url", plugin.getConfig().getUrl());
        intent.putExtra("title", plugin.getConfig().getName());
        fragment.startActivity(intent);
        return true;
    }
}
