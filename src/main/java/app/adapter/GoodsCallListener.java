/*
 * Handles a tap on a goods row's call button. It first passes the button to
 * UiUtils.disableForDelay. It then hands UiUtils.callContact the mobile number, or the landline
 * when the mobile is empty, along with the row's id and the constant 2.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import app.util4.UiUtils;

class GoodsCallListener implements View.OnClickListener {
    final GoodsSearchAdapter adapter;
    final String phone;
    final String landLine;
    final long driverId;

    GoodsCallListener(GoodsSearchAdapter adapter, String phone, String landLine, long driverId) {
        this.adapter = adapter;
        this.phone = phone;
        this.landLine = landLine;
        this.driverId = driverId;
    }

    public void onClick(View v) {
        UiUtils.disableForDelay(v);
        if (TextUtils.isEmpty(phone)) {
            UiUtils.callContact(adapter.activity, landLine, driverId, 2);
        } else {
            UiUtils.callContact(adapter.activity, phone, driverId, 2);
        }
    }

}
