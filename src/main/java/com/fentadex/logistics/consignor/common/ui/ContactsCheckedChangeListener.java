/*
 * Forwards the checkbox state to ContactsActivity.checkAll, so checking passes true and unchecking
 * passes false.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.widget.CompoundButton;

class ContactsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsActivity activity;
    ContactsCheckedChangeListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.checkAll(isChecked);
    }
}
