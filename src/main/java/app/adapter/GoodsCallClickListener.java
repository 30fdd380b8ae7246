/*
 * Click handler for a goods row's call button. It briefly disables the button, then starts a
 * contact call for the goods id using the mobile number, or the landline when the mobile is empty.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import app.util4.UiUtils;

class GoodsCallClickListener implements View.OnClickListener {

    final String phone;

    final String landLine;

    final long goodsId;

    final GoodsSearchAdapter2 goodsSearchAdapter;

    GoodsCallClickListener(GoodsSearchAdapter2 goodsSearchAdapter, String phone, String landLine, long goodsId) {
        this.goodsSearchAdapter = goodsSearchAdapter;
        this.phone = phone;
        this.landLine = landLine;
        this.goodsId = goodsId;
    }

    @Override
    public void onClick(View view) {
        UiUtils.disableForDelay(view);
        // An empty or null mobile number falls back to the landline.
        if (TextUtils.isEmpty(phone)) {
            UiUtils.callContact(goodsSearchAdapter.activity, landLine, goodsId, 2);
        } else {
            UiUtils.callContact(goodsSearchAdapter.activity, phone, goodsId, 2);
        }
    }
}
