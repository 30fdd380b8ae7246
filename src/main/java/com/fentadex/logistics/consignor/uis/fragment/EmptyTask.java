package com.fentadex.logistics.consignor.uis.fragment;

/**
 * Runnable posted after a plugin load error. It keeps its owner but reads nothing from it.
 */
class EmptyTask implements Runnable {
    final PluginLoadCallback owner;

    EmptyTask(PluginLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing is done on the UI thread when loading fails.
    }
}
