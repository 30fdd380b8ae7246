package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;

import app.util4.UiUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.PriceListActivity;

import org.json.JSONException;

class PriceHistoryClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    PriceHistoryClickListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        // A logging failure is only printed, so the navigation below still runs.
        try {
            activity.logQuotedHistory();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The price list opens only when an evaluation has a price count above 0 and a friend is loaded.
        // Otherwise a toast says there is no price history.
        if (activity.evaluation != null 
                && activity.evaluation.getPriceCount() > 0
                && activity.friend != null) {
            Intent intent = new Intent();
            intent.putExtra("driver_id", activity.friend.getUserId());
            intent.setClass(activity.getBaseContext(), PriceListActivity.class);
            activity.startActivity(intent);
        } else {
            UiUtils.showToast(activity, R.string.friend_info_no_price_history);
        }
    }
}
