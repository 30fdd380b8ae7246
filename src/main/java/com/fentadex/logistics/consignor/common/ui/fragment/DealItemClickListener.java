/*
 * Opens a detail screen for a tapped row of DealListFragment's list. The row's DealItem is taken
 * from the fragment's adapter, and its type picks the path. Types 21 and 22 do nothing, higher
 * types open a web page at the item's detail URL, and the rest open order info when the item has
 * an order id. User type 2 with order status 2, 3, 4 or 6 gets ViewOrderFullInfoActivity, and
 * every other case gets ViewOrderInfoActivity.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fentadex.logistics.consignor.common.ui.ViewOrderInfoActivity;
import com.fentadex.logistics.consignor.common.ui.ViewWebContentActivity;
import com.fentadex.logistics.consignor.uis.ViewOrderFullInfoActivity;

import app.model.AppPrefs;
import app.model.DealItem;

class DealItemClickListener implements AdapterView.OnItemClickListener {
    final DealListFragment fragment;

    DealItemClickListener(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Before the first non-empty load the fragment has no adapter, so taps are ignored.
        if (fragment.adapter != null) {
            // List positions run one ahead of adapter positions, so list position 1 reads adapter
            // item 0.
            DealItem item = (DealItem) fragment.adapter
                    .getItem(position - 1);
            if (item.getType() == 21
                    || item.getType() == 22) {
                // entries of these types open nothing
            } else if (item.getType() > 22) {
                // With no detail URL, nothing opens.
                if (!TextUtils.isEmpty(item.getDetailUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(),
                            ViewWebContentActivity.class);
                    intent.putExtra("title", "示例物流");
                    intent.putExtra("url", item.getDetailUrl());
                    fragment.startActivity(intent);
                }
            } else {
                // An order id of 0 or less opens nothing.
                if (item.getOrderId() > 0) {
                    int orderStatus = item.getOrderStatus();
                    Intent intent;
                    if (AppPrefs.getUserType() == 2
                            && (orderStatus == 3
                            || orderStatus == 4
                            || orderStatus == 6 || orderStatus == 2)) {

                        intent = new Intent(fragment.getActivity(),
                                ViewOrderFullInfoActivity.class);
                    } else {
                        intent = new Intent(fragment.getActivity(),
                                ViewOrderInfoActivity.class);
                    }
                    intent.putExtra("orderId", item.getOrderId());
                    // Only user type 2 also passes the item's user id.
                    if (AppPrefs.getUserType() == 2) {
                        intent.putExtra("userId", item.getUserId());
                    }

                    fragment.startActivity(intent);
                }
            }
        }
    }
};
