/*
 * Positive-button callback for the exchange confirm dialog. Confirming asks ScoreMarketFragment,
 * reached through the parent listener, to exchange the goods captured when the dialog was built.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

import app.model.ScoreGoods;

class ExchangeConfirmListener implements AlertDialog2.PositiveCallback {
    final ScoreExchangeClickListener parent;
    final ScoreGoods goods;

    ExchangeConfirmListener(ScoreExchangeClickListener parent,
                            ScoreGoods selectedGoods) {
        this.parent = parent;
        this.goods = selectedGoods;
    }

    @Override
    public void onPositive() {
        parent.fragment.exchangeGift(goods.getId());

    }
};
