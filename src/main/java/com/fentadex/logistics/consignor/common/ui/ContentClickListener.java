/*
 * Click handler for the second insurance input screen that, while the car number field is empty,
 * hides the keyboard and opens the plate prefix suggester.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Context;
import android.view.View;

import app.util4.UiUtils;

class ContentClickListener implements View.OnClickListener {
    final InsuranceInputSecondActivity activity;

    ContentClickListener(InsuranceInputSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text watcher sets initialized to true when the field empties and to false when it
        // gets text.
        if (activity.initialized) {
            UiUtils.hideKeyboard((Context) activity, (View) activity.carNumberEdit);
            activity.carNumberSuggester.show();
        }
    }
}
