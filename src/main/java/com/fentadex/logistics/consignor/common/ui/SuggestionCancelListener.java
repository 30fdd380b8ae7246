/*
 * Cancel handler of the suggestion success dialog. Cancelling it finishes the suggestion screen,
 * just as pressing OK does.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class SuggestionCancelListener implements DialogInterface.OnCancelListener {
    final SubmitSuggestionTask task;

    SuggestionCancelListener(SubmitSuggestionTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.activity.finish();
    }
}
