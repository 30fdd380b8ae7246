/*
 * Shows a translucent full-screen dialog with a grid of string options and reports the tapped
 * position. Each show call builds a new dialog backed by OptionListAdapter. A tap stores the
 * position in selected, dismisses, then calls the select listener with that position; the cancel
 * button dismisses and then calls the cancel listener. Because selected outlives the dialog, the
 * next show highlights the previous choice.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

public class ListPickerDialog {
	private Activity activity;
	private String title;
	private List items;
	/**
	 * Last tapped position, marked selected by getView; -1 means none.
	 */
	int selected = -1;

	public interface OnSelectListener {
		void onSelect(int index);
	}

	public interface OnCancelListener {
		void onCancel();
	}

	public ListPickerDialog(Activity activity, String title, List items) {
		super();
		this.activity = activity;
		this.title = title;
		this.items = items;
	}

	/**
	 * Copies the array into a new list, so later changes to the array do not reach the dialog.
	 */
	public ListPickerDialog(Activity activity, String title, String[] items) {
		super();
		this.activity = activity;
		this.title = title;
		this.items = new ArrayList();
		for (String item : items) {
			this.items.add(item);
		}
	}

	/**
	 * Uses three grid columns.
	 */
	public void show(OnSelectListener l, OnCancelListener cl) {
		show(l, cl, 3);
	}

	public void show(final OnSelectListener selectListener,
			final OnCancelListener cancelListener, int cols) {
		// A new dialog is built on every call, so each call's listeners apply only to that dialog.
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_select_panel_window);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		GridView gv = (GridView) dialog.findViewById(R.id.gv);
		gv.setNumColumns(cols);
		gv.setAdapter(new OptionListAdapter());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selected = position;
				dialog.dismiss();
				if (selectListener != null) {
					// Only the position is reported; the caller maps it back to its own list.
					selectListener.onSelect(position);
				}
			}

		});
		((Button) dialog.findViewById(R.id.btn_cancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Touching outside also closes the dialog but does not call
						// cancelListener.
						dialog.dismiss();
						if (cancelListener != null) {
							cancelListener.onCancel();
						}
					}
				});
		dialog.getWindow().setWindowAnimations(R.style.StyleDialogAnim);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Adapter over items, which getView casts to String; observers are ignored, so changes to
	 * items are not pushed to an open grid.
	 */
	class OptionListAdapter implements ListAdapter {
		private LayoutInflater inflater;

		public void resetInflater() {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// A position past the end yields an empty string.
			return position > getCount() - 1 ? "" : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Out-of-range positions give id -1; others use the position as the id.
			return position > getCount() - 1 || position < 0 ? -1 : position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (inflater == null) {
				inflater = LayoutInflater.from(activity);
			}
			Button text;
			if (convertView == null) {
				text = (Button) inflater.inflate(R.layout.layout_simple_btn,
						null);
			} else {
				text = (Button) convertView;
			}
			// The button must not take focus or clicks, or the GridView would not receive the item
			// click.
			text.setFocusable(false);
			text.setFocusableInTouchMode(false);
			text.setClickable(false);
			text.setText((String) getItem(position));
			if (selected == position) {
				text.setSelected(true);
			} else {
				text.setSelected(false);
			}
			return text;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}
}
