/*
 * Closes the download progress dialog on the UI thread when a plugin download fails;
 * PluginDownloadCallback.onError posts it.
 */
package com.fentadex.logistics.consignor.uis.fragment;

class DismissDownloadErrorRunnable implements Runnable {
    final PluginDownloadCallback owner;

    DismissDownloadErrorRunnable(PluginDownloadCallback pluginDownloadCallback) {
        owner = pluginDownloadCallback;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
    }
}
