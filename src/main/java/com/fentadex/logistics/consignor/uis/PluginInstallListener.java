package com.fentadex.logistics.consignor.uis;

import android.app.ProgressDialog;

import com.fentadex.lib.plugin.entity.Plugin;
import plugin.PluginManager;

class PluginInstallListener implements PluginManager.PluginCallback {

    final PublishGoodsToFriendActivity activity;
    final ProgressDialog dialog;
    final PluginManager installer;

    PluginInstallListener(PublishGoodsToFriendActivity activity,
                          ProgressDialog dialog, PluginManager
                                  installer) {
        this.activity = activity;
        this.dialog = dialog;
        this.installer = installer;
    }

    @Override
    public void onProgress(int progress) {
        // Every progress callback posts another show. That runnable needs a non-null dialog, while
        // onSuccess and onError check for null.
        activity.activity.runOnUiThread(new PluginInstallShowRunnable(this));
    }

    @Override
    public void onSuccess(Plugin plugin) {
        dismissDialog();
        // The dialog's dismiss is posted before the plugin held in publishInfo is launched.
        installer.openPlugin(activity.publishInfo.toPluginConfig(), null);
    }

    @Override
    public void onError(String error) {
        dismissDialog();
        activity.activity.runOnUiThread(new PluginInstallNoopRunnable(this));
    }

    /** Dismisses on the UI thread, after the shows that the progress callbacks posted there. */
    private void dismissDialog() {
        activity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
