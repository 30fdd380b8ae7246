package com.fentadex.logistics.consignor.calllist;

import android.app.Activity;

import com.fentadex.logistics.consignor.model.ContactPhone;

import app.util4.UiUtils;
import task.ActivityAsyncTask;

/**
 * Calls the driver picked in the call dialog: closes the dialog and dials the number (the dial
 * checks the number first).
 */
class MakeCallTask extends ActivityAsyncTask<String> {
    final CallListActivity activity;
    final int position;
    final ContactPhone phone;

    MakeCallTask(Activity context, CallListActivity activity, int position, ContactPhone phone) {
        super(context);
        this.activity = activity;
        this.position = position;
        this.phone = phone;
    }

    @Override
    protected String doInBackground() throws Exception {
        return phone.getTelephone();
    }

    @Override
    protected void onResult(Exception e, String telephone) throws Exception {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        UiUtils.dialPhone(activity, telephone);
    }
}
