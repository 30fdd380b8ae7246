/*
 * Posted on each install progress callback to title the listener's progress dialog and show it.
 */
package com.fentadex.logistics.consignor.uis;

class PluginInstallShowRunnable implements Runnable {

    final PluginInstallListener listener;

    PluginInstallShowRunnable(PluginInstallListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The title is reset on every post, even when the dialog is already showing.
        listener.dialog.setTitle("更新数据...");
        listener.dialog.show();
    }

}
