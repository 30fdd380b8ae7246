/*
 * Handles a tap on a goods row: logs the tap, then opens the goods detail screen with the tapped
 * item.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentadex.logistics.consignor.common.ui.GoodsInfoActivity;

import org.json.JSONException;

import app.util3.AppConstants;
import app.provider.SearchSubscribeStore;

class ViewGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final ViewGoodsActivity activity;

    ViewGoodsItemClickListener(ViewGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids below 1 are ignored, so nothing is logged or opened for them.
        if (id >= 1) {
            try {
                // Logs the item's note, the stored search id for this subId as a string, and the
                // position minus one, so position 3 is logged as 2. A JSONException is printed and
                // the detail screen still opens.
                activity.logCargoDetailTap(activity.adapter.findItemById(id).getNote(),
                        "" + SearchSubscribeStore.getInstance().querySearchId(activity, activity.subId), position - 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(activity.getBaseContext(), GoodsInfoActivity.class);
            intent.putExtra(AppConstants.launchFromKey, 3);
            intent.putExtra(AppConstants.idKey, id);
            intent.putExtra("subId", activity.subId);

            intent.putExtra("subscribe", activity.adapter.findItemById(id));

            activity.startActivity(intent);
        }
    }
}
