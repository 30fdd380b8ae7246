/*
 * Cancel handler for a list picker on the add-friend screen; its callback body is empty, so
 * cancelling changes no selection.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

class AddFriendCancelCallback implements ListPickerDialog.OnCancelListener {

    final AddFriendConfirm confirm;

    AddFriendCancelCallback(AddFriendConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onCancel() {
    }
}
