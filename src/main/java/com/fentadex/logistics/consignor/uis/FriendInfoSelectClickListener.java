package com.fentadex.logistics.consignor.uis;

import android.view.View;

class FriendInfoSelectClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    FriendInfoSelectClickListener(FriendInfoActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        // The friend's focus field and the view state are both updated before togglePreferred runs.
        activity.friend.setFallowFlag(1);
        view.setSelected(!view.isSelected());
        activity.togglePreferred();
    }
}
