/*
 * Click listener whose onClick ignores the click and does nothing.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // no-op
    }
}
