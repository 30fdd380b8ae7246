/*
 * Binds a TextView to a choice of validity lengths: labels come from the time_validate_length
 * array and must match the order of hours, with index 3 (24 hours) preselected. Tapping the view
 * opens an option chooser with the labels and the current index.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class TimeLengthSelector {
	Activity activity;
	TextView textView;
	private int[] hours = new int[] { 3, 6, 12, 24, 48, 72, 168 };
	String[] labels;

	public TimeLengthSelector(Activity activity) {
		super();
		this.activity = activity;
		labels = activity.getResources().getStringArray(
				R.array.time_validate_length);
	}

	int selectedIndex = 3;

	public int getSelectedHours() {
		return hours[selectedIndex];
	}

	public void bind(TextView tv) {
		tv.setClickable(true);
		textView = tv;
		textView.setText(labels[selectedIndex]);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OptionSelectHandler(this, activity).showOptions(
						activity.getString(R.string.choice_time_length),
						labels, selectedIndex);
			}
		});
	}
}
