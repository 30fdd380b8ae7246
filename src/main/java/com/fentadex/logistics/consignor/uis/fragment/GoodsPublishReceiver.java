/*
 * Lives only while the hall fragment is between onStart and onStop. On the goods-publish action it
 * reloads subscriptions from the server, and it ignores any other action.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GoodsPublishReceiver extends BroadcastReceiver {
    final SubscribeHallFragment owner;

    GoodsPublishReceiver(SubscribeHallFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.consignor.broadcast.goods_publish".equals(intent.getAction())) {
            owner.loadData();
        }
    }
}
