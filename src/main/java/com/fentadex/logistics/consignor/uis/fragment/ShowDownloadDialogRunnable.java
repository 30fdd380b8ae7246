/*
 * Shows the download progress dialog on the UI thread; PluginDownloadCallback.onProgress posts it.
 */
package com.fentadex.logistics.consignor.uis.fragment;

class ShowDownloadDialogRunnable implements Runnable {
    final PluginDownloadCallback owner;
    ShowDownloadDialogRunnable(PluginDownloadCallback pluginDownloadCallback){
        owner = pluginDownloadCallback;
    }

    @Override
    public void run() {
        owner.progressDialog.show();
    }
}
