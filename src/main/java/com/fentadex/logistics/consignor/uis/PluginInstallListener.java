package com.fentadex.logistics.consignor.uis;

import android.app.ProgressDialog;

import com.fentadex.lib.plugin.entity.Plugin;
import plugin.PluginInstaller;

class PluginInstallListener implements PluginInstaller.PluginInstallCallback {

    final PublishGoodsToFriendActivity activity;
    final ProgressDialog dialog;
    final PluginInstaller installer;

    PluginInstallListener(PublishGoodsToFriendActivity activity,
                          ProgressDialog dialog, PluginInstaller
                                  installer) {
        this.activity = activity;
        this.dialog = dialog;
        this.installer = installer;
    }

    @Override
    public void onProgress(int progress) {
        // Every progress callback posts another show. That runnable needs a non-null dialog, while
        // onInstalled and onError check for null.
        activity.activity.runOnUiThread(new PluginInstallShowRunnable(this));
    }

    @Override
    public void onInstalled(Plugin plugin) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is dismissed before the plugin held in publishInfo is launched.
        installer.launch(activity.publishInfo.getPlugin(), null);
    }

    @Override
    public void onError(String error) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.activity.runOnUiThread(new PluginInstallNoopRunnable(this));
    }

}
