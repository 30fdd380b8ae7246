/*
 * Opens GoodsInfoActivity for a tapped goods row, putting 0 under AppConstants.launchFromKey and
 * the row's long id under AppConstants.idKey. Taps on rows whose id is below 1 return without
 * starting anything.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util3.AppConstants;

class FindGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final FindGoodsActivity activity;
    FindGoodsItemClickListener(FindGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        if (id < 1)
            return;
        
        Intent i;
        i = new Intent(activity.getBaseContext(), GoodsInfoActivity.class);
        i.putExtra(AppConstants.launchFromKey, 0);
        i.putExtra(AppConstants.idKey, id);        
        activity.startActivity(i);
    }


}
