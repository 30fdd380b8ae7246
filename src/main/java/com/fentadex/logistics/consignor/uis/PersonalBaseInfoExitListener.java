/*
 * Dialog button that finishes the personal info screen and drops its unsaved edits.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.DialogInterface;

class PersonalBaseInfoExitListener implements DialogInterface.OnClickListener {

    final PersonalBaseInfoActivity activity;

    PersonalBaseInfoExitListener(PersonalBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }

}
