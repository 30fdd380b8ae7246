package com.fentadex.logistics.consignor.common.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a refresh of the list when a new-order broadcast arrives. The action is checked
 * again against the filter string.
 */
class NewOrderBroadcastReceiver extends BroadcastReceiver {
    final DealListFragment fragment;

    NewOrderBroadcastReceiver(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.consignor.broadcast.new_order_info_comming".equals(intent
                .getAction())) {
            fragment.listView.startRefreshing();
        }
    }
};
