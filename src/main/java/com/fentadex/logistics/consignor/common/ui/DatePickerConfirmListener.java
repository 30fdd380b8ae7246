/*
 * Confirm handler for a date picker dialog that writes the picked date into a text view as
 * year-month-day and then cancels the dialog.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    final InsuranceInputSecondActivity activity;
    final DatePicker datePicker;
    final TextView dateView;

    DatePickerConfirmListener(InsuranceInputSecondActivity activity, DatePicker datePicker, TextView dateView) {
        this.activity = activity;
        this.datePicker = datePicker;
        this.dateView = dateView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DatePicker months are zero-based, hence the +1; month index 0 with day 5 becomes -01-05,
        // because %02d pads to two digits.
        StringBuffer sb = new StringBuffer().append(String.format("%d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        dateView.setText(sb);
        dialog.cancel();
    }
}
