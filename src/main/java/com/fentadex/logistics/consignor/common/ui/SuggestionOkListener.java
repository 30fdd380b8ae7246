/*
 * OK button of the suggestion success dialog. Any button id finishes the suggestion screen held by
 * the submit task.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class SuggestionOkListener implements DialogInterface.OnClickListener {
    final SubmitSuggestionTask task;

    SuggestionOkListener(SubmitSuggestionTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
