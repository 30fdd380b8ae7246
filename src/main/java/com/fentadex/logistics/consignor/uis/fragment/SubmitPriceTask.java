/*
 * Posts a driver's quoted price for the fragment's goods in the background. On success it closes
 * the price dialog and marks that driver's list entry as joined.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import java.util.Iterator;

import app.consignor.api.GoodsManager;
import app.model.GoodsCallContact;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

class SubmitPriceTask extends ActivityAsyncTask {
    final CallGoodsDriversFragment fragment;
    final int price;
    final GoodsCallContact contact;

    SubmitPriceTask(CallGoodsDriversFragment callGoodsDriversFragment, Activity activity, int price, GoodsCallContact contact) {
        super(activity);
        fragment = callGoodsDriversFragment;
        this.price = price;
        this.contact = contact;
    }

    @Override
    protected void onResult(Exception exception, Object obj) throws Exception {
        handleSubmitResult(exception, (Boolean) obj);
    }

    @Override
    protected Object doInBackground() throws Exception{
        return postPrice();
    }

    protected Boolean postPrice() throws Exception{
        // Sends the goods id from fragment.goods, the integer price and the contact's driver id.
        return GoodsManager.getInstance().addCarAndPrice(fragment.getActivity(), fragment.goods.getGoodsId(),price, contact.getDriverId());
    }

    protected void handleSubmitResult(Exception exception, Boolean result) throws Exception {
        // Only a result of exactly true counts as success; false and null go to the else branch.
        if(result != null && result.equals(true)){
            fragment.priceDialog.dismiss();
            // Scans fragment.contacts for the first entry with the same driver id. Setting inMyCar
            // to 1 and resetting the items makes buildItemView redraw that row's button as
            // disabled. If no entry matches, the dialog still closes but the list is not redrawn.
            for(Iterator iterator = fragment.contacts.iterator(); iterator.hasNext();) {
                GoodsCallContact item = null;
                 {
                    item = (GoodsCallContact) iterator.next();
                }
                if(item.getDriverId() == contact.getDriverId()){
                    item.setInMyCar(1);
                    fragment.setItems(fragment.contacts);
                    return;
                }
            }
        }else{
            // A failed post with no exception is dropped without a message.
            if(exception != null){
                throw exception;
            }
        }
    }


    @Override
    protected void onError(Exception exception) {
        // Appends the exception's message to the failure toast.
        UiUtils.showToast(fragment.getActivity(),"上报价格失败！" + exception.getMessage());
    }
}
