/*
 * Click handler for a goods item view: reads the Goods2 stored as the view's tag, logs a cancel
 * event for its id, then opens the republish screen; a JSONException from logging is printed and
 * does not stop it.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

import app.model.Goods2;

import org.json.JSONException;

class MyGoodsItemClickListener implements View.OnClickListener {

    final MyGoodsListFragment fragment;

    MyGoodsItemClickListener(MyGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Goods2 goods = (Goods2) view.getTag();
        try {
            fragment.sendCancelLog(goods.getGoodsId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.openRepublish(goods);
    }
}
