/*
 * Listens while the plugin manager loads the insurance plugin. Progress shows the progress dialog
 * on the UI thread. Success or error dismisses the dialog. On success the same manager is asked to
 * open the insurance app again, this time with no listener.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.ProgressDialog;

import com.fentadex.lib.plugin.entity.Plugin;

import plugin.PluginManager;

class InsurancePluginLoadListener implements PluginManager.PluginCallback {

    final PersonalCenterFragment2 fragment;
    final ProgressDialog dialog;
    final PluginManager launcher;

    InsurancePluginLoadListener(PersonalCenterFragment2 fragment, ProgressDialog dialog, PluginManager launcher) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.launcher = launcher;
    }

    @Override
    public void onProgress(int progress) {
        // Each progress event posts another runnable that titles and shows the dialog. The
        // progress value itself is not used.
        fragment.getActivity().runOnUiThread(new ShowUpdatingDialogTask(this));
    }

    @Override
    public void onSuccess(Plugin plugin) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // insuranceApp must still be set when loading succeeds, because its config is rebuilt
        // here.
        launcher.openPlugin(fragment.insuranceApp.toPluginConfig(), null);
    }

    @Override
    public void onError(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        fragment.getActivity().runOnUiThread(new NoOpRunnable(this));
    }
}
