/*
 * Receives the progress of a plugin download started from the personal-centre fragment. Each
 * progress report posts a task that shows the shared progress dialog on the UI thread. Success
 * closes the dialog and opens the plugin with the fragment's proxy app config. An error closes the
 * dialog and posts an empty task to the UI thread.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.ProgressDialog;

import com.fentadex.lib.plugin.entity.Plugin;

import plugin.PluginManager;

class PluginLoadCallback implements PluginManager.PluginCallback {
    final PersonalCenterFragment2 fragment;
    final ProgressDialog progressDialog;
    final PluginManager loader;

    PluginLoadCallback(PersonalCenterFragment2 fragment, ProgressDialog progressDialog, PluginManager loader) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.loader = loader;
    }

    @Override
    public void onProgress(int progress) {
        // Every report posts a new task, so show() is called again for each progress step.
        fragment.getActivity().runOnUiThread(new ShowProgressTask(this));

    }

    @Override
    public void onSuccess(Plugin plugin) {
        // The null and isShowing checks let this run whether the dialog was never shown or is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loader.openPlugin(fragment.proxyApp.getConfig(), null);
    }

    @Override
    public void onError(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        fragment.getActivity().runOnUiThread(new EmptyTask(this));
    }
}
