/*
 * Close button on the suggestion screen: any click finishes the activity without looking at the
 * typed suggestion.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class CloseSuggestionListener implements View.OnClickListener {
    final SuggestionActivity activity;

    CloseSuggestionListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
