/*
 * Opens the price dialog for the contact stored in the clicked join button's tag.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

import app.model.GoodsCallContact;

class JoinDriverClickListener implements View.OnClickListener {
    final CallGoodsDriversFragment fragment;

    JoinDriverClickListener(CallGoodsDriversFragment callGoodsDriversFragment) {
        fragment = callGoodsDriversFragment;
    }

    @Override
    public void onClick(View v) {
        // buildItemView sets this tag only on rows not yet joined; a null tag makes
        // showPriceDialog do nothing.
        GoodsCallContact item = (GoodsCallContact) v.getTag();
        fragment.showPriceDialog(item);
    }
}
