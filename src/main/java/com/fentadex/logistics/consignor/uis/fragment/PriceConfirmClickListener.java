/*
 * Handles the price dialog's save button: it checks the typed price and passes it, with the chosen
 * contact, to CallGoodsDriversFragment.submitPrice.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.model.GoodsCallContact;
import app.util4.UiUtils;

class PriceConfirmClickListener implements View.OnClickListener {
    final CallGoodsDriversFragment fragment;
    final EditText priceInput;
    final GoodsCallContact contact;

    PriceConfirmClickListener(CallGoodsDriversFragment callGoodsDriversFragment, EditText editText, GoodsCallContact goodsCallContact) {
        fragment = callGoodsDriversFragment;
        priceInput = editText;
        contact = goodsCallContact;
    }

    /**
     * Empty input only shows a toast. Text that Integer.parseInt rejects, such as "12.5", shows
     * a toast, and the dialog stays open with nothing sent.
     */
    @Override
    public void onClick(View v) {
        String priceStr = priceInput.getText().toString();
        if(TextUtils.isEmpty(priceStr)){
            UiUtils.showToast(fragment.getActivity(),"报价不能为空！");
        }else{
            try{
                // The 7-character limit keeps any digit string at or below 9999999, which fits an
                // int, so "1500" submits 1500. The dialog stays open here, and SubmitPriceTask
                // dismisses it only after a successful post.
                Integer price = Integer.parseInt(priceStr);
                fragment.submitPrice(price,contact);
            }catch(Exception e){
                e.printStackTrace();
                UiUtils.showToast(fragment.getActivity(), "报价格式不正确！");
            }
        }
    }
}
