/*
 * Click handler for the add-hub button; it opens the city hub picker on the add-friend screen.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class AddHubClickListener implements View.OnClickListener {

    final AddFriendConfirm confirm;

    AddHubClickListener(AddFriendConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(View view) {
        confirm.showCityHubPicker();
    }
}
