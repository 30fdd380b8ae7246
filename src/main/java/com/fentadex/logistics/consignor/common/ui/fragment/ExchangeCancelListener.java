/*
 * Negative-button callback for the exchange confirm dialog; declining runs no code here, and the
 * parent reference is not read.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class ExchangeCancelListener implements AlertDialog2.NegativeCallback {
    final ScoreExchangeClickListener parent;

    ExchangeCancelListener(ScoreExchangeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNegative() {

    }
}
