/*
 * Button handler for a dialog on the add-friend screen. It closes the dialog and finishes the
 * screen with RESULT_OK. Unless the screen was opened to add a friend, it then opens the order
 * details for the stored order and user ids.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class OrderNotifyDialogListener implements DialogInterface.OnClickListener {

    final AddFriendConfirm confirm;
    final long orderId;
    final long userId;

    OrderNotifyDialogListener(AddFriendConfirm confirm, long orderId, long userId) {
        this.confirm = confirm;
        this.orderId = orderId;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        confirm.setResult(Activity.RESULT_OK);
        confirm.finish();

        // finish only schedules the close, so the screen can still launch the order page
        // afterwards; the is_from_notify_carrier flag tells that page how it was reached.
        if (!confirm.requestForAddFriend) {
            Intent intent = new Intent(confirm, ViewOrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("userId", userId);
            intent.putExtra("is_from_notify_carrier", true);
            confirm.startActivity(intent);
        }
    }
}
