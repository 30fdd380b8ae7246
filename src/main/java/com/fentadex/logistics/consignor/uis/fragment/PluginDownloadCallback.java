/*
 * Shows plugin download progress on a ProgressDialog and opens the plugin once it is downloaded.
 * Each dialog change is posted with runOnUiThread, so it runs on the UI thread whichever thread
 * reports the event.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.ProgressDialog;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;

import plugin.PluginManager;

class PluginDownloadCallback implements PluginManager.PluginCallback {
    final PluginDownloadClickListener listener;
    final ProgressDialog progressDialog;
    final PluginConfig config;

    PluginDownloadCallback(PluginDownloadClickListener pluginDownloadClickListener, ProgressDialog progressDialog, PluginConfig config) {
        listener = pluginDownloadClickListener;
        this.progressDialog = progressDialog;
        this.config = config;
    }

    @Override
    public void onProgress(int progress) {
        // Every progress report posts a show; the progress value itself is not displayed.
        listener.owner.fragment.getActivity().runOnUiThread(new ShowDownloadDialogRunnable(this));
    }

    @Override
    public void onSuccess(Plugin plugin) {
        listener.owner.fragment.getActivity().runOnUiThread(new DismissDownloadDialogRunnable(this));
        // Reopens the plugin from the same config with no callback. This call is made directly,
        // not posted to the UI thread.
        listener.owner.fragment.pluginManager.openPlugin(config,null);
    }

    @Override
    public void onError(String errorMsg) {
        listener.owner.fragment.getActivity().runOnUiThread(new DismissDownloadErrorRunnable(this));
    }
}
