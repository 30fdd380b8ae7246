/*
 * Receiver that the personal center fragment registers in onResume and unregisters in onPause. On
 * the new-order broadcast action it refreshes the fragment's new-order dot.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderBroadcastReceiver extends BroadcastReceiver {
    final PersonalCenterFragment2 fragment;

    OrderBroadcastReceiver(PersonalCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // The constant is compared first, so a null or different action is ignored.
        if ("com.fentadex.logistics.consignor.broadcast.new_order_info_comming".equals(action)) {
            fragment.updateNewOrderDot();
        }
    }
}
