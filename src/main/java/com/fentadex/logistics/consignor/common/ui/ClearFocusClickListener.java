/*
 * Click handler that the text watcher puts on the empty car number field: it clears focus from the
 * other inputs, hides the keyboard and opens the plate prefix suggester instead.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Context;
import android.view.View;

import app.util4.UiUtils;

class ClearFocusClickListener implements View.OnClickListener {
    final InputTextWatcher watcher;

    ClearFocusClickListener(InputTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
        // The watcher sets initialized to true when the field empties and to false once it has
        // text, so a click on a filled field does nothing here.
        if (watcher.activity.initialized) {
            watcher.activity.cargoNameEdit.clearFocus();
            watcher.activity.destinationEdit.clearFocus();
            watcher.activity.originEdit.clearFocus();
            UiUtils.hideKeyboard((Context) watcher.activity, (View) watcher.activity.carNumberEdit);
            watcher.activity.carNumberSuggester.show();
        }
    }
}
