/*
 * Runs on the UI thread for each plugin progress report; it sets the callback's dialog title and
 * shows the dialog.
 */
package com.fentadex.logistics.consignor.uis.fragment;

class ShowProgressTask implements Runnable {
    final PluginLoadCallback owner;

    ShowProgressTask(PluginLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.setTitle("更新数据...");
        owner.progressDialog.show();
    }
}
