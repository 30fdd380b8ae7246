/*
 * Dialog button that starts the activity's validateAndSave, so the form is checked before anything
 * is saved.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.DialogInterface;

class PersonalBaseInfoCommitListener implements DialogInterface.OnClickListener {

    final PersonalBaseInfoActivity activity;

    PersonalBaseInfoCommitListener(PersonalBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.validateAndSave();
    }

}
