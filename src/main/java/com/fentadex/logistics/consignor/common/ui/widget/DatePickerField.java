/*
 * Makes a TextView show a date and open a DatePickerDialog when tapped. setDateRange stores the
 * bounds, moves the calendar to defaultDate, builds the dialog and fills the text. Because it
 * fills the text, bindTextView must be called before it, and a tap before setDateRange finds no
 * dialog. Picks flow through DatePickerDateSetListener, which reads and writes the package-private
 * fields here.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util4.DateTimeHelper;

import com.fentadex.logistics.consignor.R;

import java.util.Calendar;

public class DatePickerField implements View.OnClickListener{
	Calendar calendar=Calendar.getInstance();
	Context context;
	DatePickerDialog dialog;
	private TextView textView;
	Calendar maxDate;
	Calendar minDate;
	Calendar defaultDate;
	int changeCount=0;

	public DatePickerField(Context context){
		this.context=context;
	}

	private void createDialog(){
		// The dialog opens on defaultDate and is rebuilt only by setDateRange, so defaultDate must
		// not be null here.
		dialog=new DatePickerDialog(context,new DatePickerDateSetListener(this),defaultDate.get(Calendar.YEAR),defaultDate.get(Calendar.MONTH),defaultDate.get(Calendar.DAY_OF_MONTH));
	}

	protected void refreshText(){
		// An out-of-range calendar takes defaultDate's day of year but keeps its own year.
		if (this.minDate!=null&&this.minDate.getTimeInMillis()>calendar.getTimeInMillis()){
			calendar.set(Calendar.DAY_OF_YEAR,defaultDate.get(Calendar.DAY_OF_YEAR));
		}
		if (this.maxDate!=null&&this.maxDate.getTimeInMillis()<calendar.getTimeInMillis()){
			calendar.set(Calendar.DAY_OF_YEAR,defaultDate.get(Calendar.DAY_OF_YEAR));
		}
		// The pattern places the year, month and day labels from resources after the numeric
		// fields.
		String dateString=DateTimeHelper.formatWithPattern(calendar.getTimeInMillis(),"yyyy"+context.getString(R.string.time_year)+"MM"+context.getString(R.string.month)+"dd"+context.getString(R.string.day));
		textView.setText(dateString);
	}

	public void bindTextView(TextView textView){
		this.textView=textView;
		this.textView.setOnClickListener(this);
	}

	public void setDateRange(Calendar maxDate,Calendar minDate,Calendar defaultDate){
		this.maxDate=maxDate;
		this.minDate=minDate;
		this.defaultDate=defaultDate;
        if (this.defaultDate!=null){
            calendar.setTime(this.defaultDate.getTime());
        }
		createDialog();
		refreshText();
	}

	/**
	 * Returns the live field, so a caller's changes alter the date this field holds.
	 */
	public Calendar getCalendar(){
		return calendar;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(textView)){
			dialog.show();
		}
	}
}
