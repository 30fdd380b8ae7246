/*
 * Runnable that titles and shows the insurance listener's progress dialog. It is posted to the UI
 * thread because Android dialogs are shown from that thread.
 */
package com.fentadex.logistics.consignor.uis.fragment;

class ShowUpdatingDialogTask implements Runnable {
    final InsurancePluginLoadListener owner;

    ShowUpdatingDialogTask(InsurancePluginLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.setTitle("更新数据...");
        owner.dialog.show();
    }
}
