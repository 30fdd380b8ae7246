/*
 * Handles a tap on an exchange button in ScoreMarketFragment by reporting the tap and then asking
 * the user to confirm the exchange in an AlertDialog2.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

import app.model.ScoreGoods;

import org.json.JSONException;

class ScoreExchangeClickListener implements View.OnClickListener {
    final ScoreMarketFragment fragment;
    final ScoreGoods goods;

    ScoreExchangeClickListener(ScoreMarketFragment fragment, ScoreGoods goods) {
        this.fragment = fragment;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored. The tap report uses the goods passed to the
        // constructor, while the dialog uses the goods stored in the view's tag.
        if (v.getTag() != null) {
            try {
                fragment.reportGiftTap(goods.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ScoreGoods selectedGoods = (ScoreGoods) v.getTag();
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(
                    fragment.getActivity());
            builder.setIconResId(R.drawable.img_exchange_score_goods);
            builder.setMessage("确定积分兑换？");
            builder.setPositiveButton("兑换", new ExchangeConfirmListener(this,
                    selectedGoods));

            builder.setNegativeButton("取消", new ExchangeCancelListener(this));

            builder.show();
        }
    }
};
