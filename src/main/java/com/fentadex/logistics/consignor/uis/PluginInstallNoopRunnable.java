/*
 * Runnable posted by PluginInstallListener after an install error; its run method changes nothing.
 */
package com.fentadex.logistics.consignor.uis;

class PluginInstallNoopRunnable implements Runnable {

    final PluginInstallListener listener;

    PluginInstallNoopRunnable(PluginInstallListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }

}
