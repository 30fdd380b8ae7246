/*
 * Another click listener with an empty onClick; every click is ignored.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

final class NoOpItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
