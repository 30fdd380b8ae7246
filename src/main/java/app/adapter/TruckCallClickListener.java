/*
 * Handles the call button of a truck search row. A click records an analytics event and broadcasts
 * a call log for the row. It then dials directly, starts a VoIP call, or asks the user to choose,
 * depending on the row's call type. The dialog's two buttons route back into callPhone and
 * callByVoip through DialPhoneListener and VoipCallListener.
 */
package app.adapter;

import android.database.Cursor;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

import app.util4.UiUtils;

import org.json.JSONException;

class TruckCallClickListener implements View.OnClickListener {

    final TruckSearchAdapter adapter;

    final Cursor cursor;

    final int position;

    final int callType;

    final String phone;

    final long driverId;

    TruckCallClickListener(TruckSearchAdapter adapter, Cursor cursor, int position, int callType,
                           String phone, long driverId) {
        this.adapter = adapter;
        this.cursor = cursor;
        this.position = position;
        this.callType = callType;
        this.phone = phone;
        this.driverId = driverId;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(adapter.activity, "call_from_search_truck");
        // A JSON error while building the log is printed, and the call still goes ahead.
        try {
            // The cursor is shared with the adapter and may point at another row by click time,
            // hence the move back to this position before reading.
            cursor.moveToPosition(position);
            // The button's tag holds the driver's user id, set when the row was bound.
            adapter.sendDriverCallLog(cursor.getString(cursor.getColumnIndex("_request_id")),
                    ((Long) view.getTag()).longValue(), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Call type 0 dials, 1 uses VoIP, and any other value lets the user pick.
        switch (callType) {
            case 0:
                callPhone();
                break;
            case 1:
                callByVoip();
                break;
            default:
                showCallTypeDialog();
                break;
        }
    }

    final void callPhone() {
        UiUtils.dialPhone(adapter.activity, phone);
    }

    final void callByVoip() {
        UiUtils.startVoipCall(adapter.activity, driverId, new VoipResultListener(this));
    }

    private void showCallTypeDialog() {
        AlertDialog2.AlertDialogBuilder dialogBuilder = new AlertDialog2.AlertDialogBuilder(adapter.activity);
        dialogBuilder.setMessage("请选择拔打方式？");
        dialogBuilder.setPositiveButton("免费网络电话", new VoipCallListener(this));
        dialogBuilder.setNegativeButton("直接拔打", new DialPhoneListener(this));
        dialogBuilder.show();
    }
}
