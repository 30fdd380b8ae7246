/*
 * Closes the price dialog held in CallGoodsDriversFragment.priceDialog without sending any price.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class PriceDialogCancelListener implements View.OnClickListener {
    final CallGoodsDriversFragment fragment;

    PriceDialogCancelListener(CallGoodsDriversFragment callGoodsDriversFragment) {
        fragment = callGoodsDriversFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.priceDialog.dismiss();
    }
}
