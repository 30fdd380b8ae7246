/*
 * Click handler for the call button on one row of SubscribeCargoAdapter. It dials the message's
 * contact through UiUtils, using getContactNumber() and falling back to the landline when that is
 * null or empty. It then has the adapter broadcast a call tap event with the message note, id and
 * row position.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import app.model.SubscribeMessage;
import app.util4.UiUtils;

import org.json.JSONException;

class SubscribeCallListener implements View.OnClickListener {
    private final SubscribeCargoAdapter adapter;
    final int position;
    final SubscribeMessage item;

    SubscribeCallListener(SubscribeCargoAdapter adapter, SubscribeMessage item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        UiUtils.disableForDelay(v);
        if(TextUtils.isEmpty(item.getContactNumber())){
            UiUtils.callContact(adapter.activity, item.getLandLines(), item.getMessageId(), 2);
        }else{
            UiUtils.callContact(adapter.activity, item.getContactNumber(), item.getMessageId(), 2);
        }
        // The note is passed as the event's request id; a JSON failure is only printed, after the
        // call has already started.
        try {
            adapter.reportCallEvent(item.getNote(), "" + item.getMessageId(), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
