/*
 * Submit button of the suggestion screen. It reads the edit field and calls submitSuggestion only
 * when the text is non-empty; otherwise it shows the suggestion_is_empty dialog.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.text.TextUtils;
import android.view.View;

import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;

class SubmitSuggestionClickListener implements View.OnClickListener {
    final SuggestionActivity activity;

    SubmitSuggestionClickListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String suggestion = this.activity.suggestionEdit.getText().toString();
        // isEmpty treats null and "" alike, so text made only of spaces counts as filled and is
        // submitted.
        if(TextUtils.isEmpty(suggestion)) {
            UiUtils.showAlertDialog(this.activity.getString(R.string.suggestion_is_empty), this.activity);
        }
        else {
            this.activity.submitSuggestion();
        }
    }
}
