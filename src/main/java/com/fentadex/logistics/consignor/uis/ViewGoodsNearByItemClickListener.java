/*
 * Handles a tap on a row of the nearby goods screen. It picks the item from the adapter of the
 * active scope, updates that row, logs the tap and opens the goods detail screen.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentadex.logistics.consignor.common.ui.GoodsInfoActivity;

import org.json.JSONException;

import app.util3.AppConstants;
import app.model.SubscribeMessage;
import app.provider.SearchSubscribeStore;

class ViewGoodsNearByItemClickListener implements AdapterView.OnItemClickListener {
    final ViewGoodsNearByActivity activity;

    ViewGoodsNearByItemClickListener(ViewGoodsNearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids below 1 are ignored.
        if (id >= 1) {
            Intent intent = new Intent(activity.getBaseContext(), GoodsInfoActivity.class);
            intent.putExtra(AppConstants.launchFromKey, 3);

            SubscribeMessage subscribeMessage = null;

            // scope decides the adapter: local reads and updates localAdapter, and nearby reads
            // and updates nearbyAdapter. The row is updated in its adapter before the detail
            // screen opens.
            if (activity.scope == ViewGoodsNearByActivity.GoodsScope.local) {
                subscribeMessage = activity.localAdapter.findItemById(id);
                activity.localAdapter.updateItem(subscribeMessage);
            }
            if (activity.scope == ViewGoodsNearByActivity.GoodsScope.nearby) {
                subscribeMessage = activity.nearbyAdapter.findItemById(id);
                activity.nearbyAdapter.updateItem(subscribeMessage);
            }

            //埋点开始
            try {
                // Logs the position minus one, so position 5 becomes 4. A JSONException is printed
                // and navigation continues.
                activity.logCargoDetailTap(subscribeMessage.getNote(),
                        "" + SearchSubscribeStore.getInstance().querySearchId(activity, activity.subId), position - 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra(AppConstants.idKey, id);
            intent.putExtra("subId", activity.subId);

            // The same item object found above is passed as the subscribe extra.
            intent.putExtra("subscribe", subscribeMessage);

            activity.startActivity(intent);
        }
    }
}
