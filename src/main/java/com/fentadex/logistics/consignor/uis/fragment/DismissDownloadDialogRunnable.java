/*
 * Closes the download progress dialog on the UI thread after a plugin download succeeds;
 * PluginDownloadCallback.onSuccess posts it.
 */
package com.fentadex.logistics.consignor.uis.fragment;

class DismissDownloadDialogRunnable implements Runnable {
    final PluginDownloadCallback owner;

    DismissDownloadDialogRunnable(PluginDownloadCallback pluginDownloadCallback) {
        owner = pluginDownloadCallback;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
    }
}
