/*
 * Removes the clicked hub view from both the layout and hubViews, then shows the add-hub button
 * again once fewer than five hubs remain; for example, going from 5 hubs to 4 restores the button.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class RemoveHubClickListener implements View.OnClickListener {

    final AddFriendConfirm confirm;

    RemoveHubClickListener(AddFriendConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        confirm.cityHubsLayout.removeView(v);
        confirm.hubViews.remove(v);
        if (confirm.hubViews.size() < 5) {
            confirm.addHubButton.setVisibility(View.VISIBLE);
        }
    }
}
