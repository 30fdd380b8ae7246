/*
 * Applies a date picked in DatePickerField's dialog. The date goes into the shared calendar and is
 * checked against minDate, then maxDate. An out-of-range pick is replaced by defaultDate. Both
 * bounds share changeCount, which flips on each rejected pick, so the alert shows on the first,
 * third, fifth rejection and so on. A valid pick leaves the counter unchanged.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.util4.UiUtils;

import com.fentadex.logistics.consignor.R;

class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener{
	final DatePickerField owner;

	DatePickerDateSetListener(DatePickerField owner){
		this.owner=owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth) {
			// Only year, month and day change; the calendar keeps its time of day, and the bound
			// checks compare full milliseconds.
			this.owner.calendar.set(year,monthOfYear,dayOfMonth);
		if (this.owner.minDate!=null&&
			this.owner.calendar.getTimeInMillis()<this.owner.minDate.getTimeInMillis()
			){
			this.owner.calendar.setTime(this.owner.defaultDate.getTime());
			if (this.owner.changeCount==0){
				this.owner.changeCount=1;
				UiUtils.showAlertDialog(this.owner.context.getString(R.string.expire_time_invalidate_samller_than_now),owner.context);
			} else{
				this.owner.changeCount=0;
			}
		} else if (this.owner.maxDate!=null&&
			this.owner.calendar.getTimeInMillis()>this.owner.maxDate.getTimeInMillis()){
			this.owner.calendar.setTime(this.owner.defaultDate.getTime());
			if (this.owner.changeCount==0){
				this.owner.changeCount=1;
				UiUtils.showAlertDialog(this.owner.context.getString(R.string.expire_time_invalidate_too_big),this.owner.context);
			} else{
				this.owner.changeCount=0;
			}
		}
		this.owner.refreshText();
		this.owner.dialog.dismiss();
	}
}
