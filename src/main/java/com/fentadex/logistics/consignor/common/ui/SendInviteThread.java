/*
 * Uploads the names and numbers arrays on its own thread through ConsignorApi.uploadContacts,
 * using the activity's base context. Any exception is caught inside run, so nothing reaches the
 * caller.
 */
package com.fentadex.logistics.consignor.common.ui;

import app.consignor.api.ConsignorApi;

class SendInviteThread extends Thread {
    final TellFriendActivity activity;
    final String[] names;
    final String[] numbers;

    SendInviteThread(TellFriendActivity activity, String[] names, String[] numbers) {
        super();
        this.activity = activity;
        this.names = names;
        this.numbers = numbers;
    }

    @Override
    public void run() {
        try {
            ConsignorApi.getInstance().uploadContacts(this.activity.getBaseContext(), this.names, this.numbers);
        }
        catch(Exception e) {
        }
    }
}
