/*
 * Shows a translucent full-screen dialog with a grid of CodedLabel items and reports which one is
 * tapped. Each show call builds a new dialog whose grid uses GoodsTypeAdapter. A tap records the
 * position in selected, dismisses the dialog, then passes the item's code and position to the
 * select listener. The cancel button dismisses and then calls the cancel listener; selected
 * persists, so a later show highlights the last pick.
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

import app.model.pair.CodedLabel;
import com.fentadex.logistics.consignor.R;

import java.util.List;

public class GoodsTypeDialog {
	private Activity activity;
	private String title;
	private List items;
	/**
	 * Last tapped position, marked selected by getView; -1 means none.
	 */
	int selected = -1;

	public interface OnSelectListener {
		void onSelect(int type, int index);
	}

	public interface OnCancelListener {
		void onCancel();
	}

	public GoodsTypeDialog(Activity activity, String title, List items) {
		super();
		this.activity = activity;
		this.title = title;
		this.items = items;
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
		gv.setAdapter(new GoodsTypeAdapter());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id passed on is the item's code from getItemId, narrowed to int, not its
				// position.
				selected = position;
				dialog.dismiss();
				if (selectListener != null) {
					selectListener.onSelect((int) id, position);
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
	 * Adapter over items, which must hold CodedLabel values; observers are ignored, so changes to
	 * items are not pushed to an open grid.
	 */
	class GoodsTypeAdapter implements ListAdapter {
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
			// A position past the end yields an empty string rather than an item.
			return position > getCount() - 1 ? "" : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			CodedLabel type = (CodedLabel) items.get(position);
			return type.getCode();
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
			CodedLabel type = (CodedLabel) getItem(position);
			text.setText(type.getLabel());
			text.setTextSize(14);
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
