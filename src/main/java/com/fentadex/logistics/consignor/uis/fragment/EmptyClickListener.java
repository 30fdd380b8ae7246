/*
 * A click listener whose onClick does nothing, for buttons that need no action.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
