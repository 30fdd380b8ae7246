/*
 * Shows a list of trucks for a route passed in by intent, read through a managed cursor over the
 * truck content provider, and lets the user narrow it with a drop-down filter of truck type, load
 * and length. Each filter group has a live index and a highlighted view, while selectionValues and
 * selectedViews hold the committed copy. Opening the popup restores the committed copy, option
 * taps change only the live state, and the complete button commits it and starts a list refresh.
 * Refresh, load-more and item clicks go to separate listener objects, and tracking events go out
 * as broadcasts carrying a JSON string. Leaving through the back button or the title's left button
 * clears the search record store.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.TruckSearchAdapter;
import app.confirm.City;
import app.consignor.api.TruckListService;
import app.model.Truck;
import app.provider.SearchRecordStore;
import app.region.CityRepository;
import app.util4.CursorUtils;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import com.fentadex.logistics.consignor.common.ui.widget.PopupHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindTrucksActivity extends FindBaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Keys into selectionValues for the committed index of each filter group.
	 */
	private static final String truckTypeKey = "truck_type";
	private static final String truckLoadKey = "truck_load";
	private static final String truckLengthKey = "truck_length";

	LoadableListView listView;
	private PopupHelper filterPopup;
	/**
	 * Committed filter indices, stored as boxed Integers under the three key constants;
	 * saveSelections writes them and restoreSelections reads them back.
	 */
	HashMap selectionValues = new HashMap();
	/**
	 * Committed highlighted view of each group, kept beside selectionValues so reopening the popup
	 * can colour the same options again.
	 */
	private HashMap selectedViews = new HashMap();

	private static final String viewTruckTypeKey = "view_truck_type";
	private static final String viewLoadKey = "view_load";
	private static final String viewLengthKey = "view_length";

	private TextView truckTypeAll;
	private TextView truckType1;
	private TextView truckType2;
	private TextView truckType3;
	private TextView truckType6;
	private TextView truckType4;
	private TextView truckType5;
	private TextView loadAll;
	private TextView load1;
	private TextView load2;
	private TextView load3;
	private TextView load4;
	private TextView load5;
	private TextView load6;
	private TextView load7;
	private TextView lengthAll;
	private TextView length1;
	private TextView length2;
	private TextView length3;
	private TextView selectedTruckTypeText;
	private TextView selectedLoadText;
	private TextView selectedLengthText;
	private String[] truckTypeNames;
	/**
	 * These two hold the filters the screen was opened with and are sent only in the page-view
	 * log, not used for the popup state.
	 */
	int initialTruckType = -1;
	String initialTruckLength = "-1";
	private String[] loadRanges;
	private String[] lengthRanges;
	private int grayColor;
	private int orangeColor;

	private View selectedLoadView;
	private View selectedTruckTypeView;
	private View selectedLengthView;

	/**
	 * Live filter indices; 0 means the "all" option, and 1 upward follow the option views and the
	 * resource array entries of the same number.
	 */
	private int truckTypeIndex, loadIndex, lengthIndex;

	/**
	 * The route and filter seen by the last isFilterChanged call; all start at 0.
	 */
	private int lastStart, lastEnd, lastTruckTypeIndex, lastLoadIndex,
			lastLengthIndex;

	/**
	 * Once true it stays true, so ensurePermission stops calling the service.
	 */
	private boolean permissionGranted;
	ImageView emptyView;
	TruckSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.activity_find_trucks);
		grayColor = getResources().getColor(R.color.gray);
		orangeColor = getResources().getColor(R.color.orange);
		Intent it = getIntent();
		// Route city numbers default to 0 when the extras are absent; the title only uses a name
		// for a number that is 0 or above.
		startCity = it.getIntExtra("start", 0);
		endCity = it.getIntExtra("end", 0);
		// Replaces the "-1" field default with the extra's value, whatever it is.
		initialTruckLength = it.getStringExtra("truckLength");
		initialTruckType = it.getIntExtra("truckType", -1);
		CityRepository resource = CityRepository.getInstance(this);
		City city = resource.queryCityByNumber(startCity);
		City goTo = resource.queryCityByNumber(endCity);
		String from = "";
		String goDest = "";
		if (startCity >= 0) {
			from = city.getName();
		}
		if (endCity >= 0) {
			goDest = goTo.getName();
		}
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		// The title falls back to the generic string unless both city names are non-empty, e.g.
		// "A——B" for cities named A and B.
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(goDest)) {
			titleText.setText(R.string.trucks);
		} else {
			titleText.setText(new StringBuilder().append(from).append("——")
					.append(goDest).toString());
		}
		View btnTitleLeft = findViewById(R.id.btn_title_left_img);
		Button btnTitleRight = (Button) findViewById(R.id.btn_title_right_text);
		btnTitleRight.setText(getString(R.string.filter));
		// The filter button is hidden, but it still anchors the popup and gets a click listener.
		btnTitleRight.setVisibility(View.GONE);
		listView = (LoadableListView) findViewById(R.id.list_trucks);
		// Managed cursor over every truck row, newest update first; the adapter reads rows from it
		// directly.
		Cursor cursor = managedQuery(Truck.CONTENT_URI, null, null, null,
				"_update_time DESC ");
		adapter = new TruckSearchAdapter(this, cursor);
		listView.setAdapter(adapter);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		emptyView = (ImageView) findViewById(R.id.img_empty);
		filterPopup = new PopupHelper(btnTitleRight);
		filterPopup.setContentViewFromLayout(R.layout.layout_popup_window_filter);
		// Must run before the selected-view assignments below and before any highlight or
		// set*Filter call, since those use the views it binds.
		bindFilterViews(filterPopup.getContentView());
		listView.setHeaderViewListener(new FindTrucksRefreshListener(this));
		listView.setFootViewListener(new FindTrucksLoadMoreListener(this));
		listView.setOnItemClickListener(new FindTrucksItemClickListener(this));
		selectedTruckTypeView = truckTypeAll;
		selectedLoadView = loadAll;
		selectedLengthView = lengthAll;
		// Commits the starting state (all indices 0, "all" views) so the first restoreSelections
		// has values to unbox.
		saveSelections();
		// Automatic load-more is off, and startRefreshing starts the first fetch through the
		// header listener.
		listView.setIsAutoLoaMore(false);
		listView.startRefreshing();

	}

	/**
	 * Sends a "tap" event for a driver at position i in the list as a broadcast whose "data" extra
	 * is the JSON string; a JSONException from put is passed to the caller.
	 */
	public void logDriverClick(String requestId, long driverId, int i)
			throws JSONException {
		Intent trackerIntent = new Intent("com.fentadex.logistics.consignor.log.module.find_truck");
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("page_name", "driverlist");
		jsonObj.put("element_id", "look_driver");
		jsonObj.put("event_type", "tap");
		jsonObj.put("request_id", requestId);
		jsonObj.put("refer_request_id", "");
		jsonObj.put("refer_page_name", "");
		jsonObj.put("driver_id", driverId);
		jsonObj.put("index", i);
		trackerIntent.putExtra("data", jsonObj.toString());
		sendBroadcast(trackerIntent);
	}

	/**
	 * Sends a "view" event for the page with the route and the filters the screen was opened with,
	 * in the same broadcast format as logDriverClick.
	 */
	public void logPageView(String requestId) throws JSONException {
		Intent trackerIntent = new Intent("com.fentadex.logistics.consignor.log.module.find_truck");
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("page_name", "driverlist");
		jsonObj.put("element_id", "pageview");
		jsonObj.put("event_type", "view");
		jsonObj.put("request_id", requestId);
		jsonObj.put("truck_length", initialTruckLength);
		jsonObj.put("truck_type", initialTruckType);
		jsonObj.put("start", startCity);
		jsonObj.put("end", endCity);
		jsonObj.put("refer_request_id", "");
		jsonObj.put("refer_page_name", "");
		trackerIntent.putExtra("data", jsonObj.toString());
		sendBroadcast(trackerIntent);
	}

	/**
	 * Copies the live indices and views into the committed maps; the maps are overwritten, not
	 * merged.
	 */
	private void saveSelections() {
		selectionValues.put(truckTypeKey, truckTypeIndex);
		selectionValues.put(truckLoadKey, loadIndex);
		selectionValues.put(truckLengthKey, lengthIndex);
		selectedViews.put(viewTruckTypeKey, selectedTruckTypeView);
		selectedViews.put(viewLoadKey, selectedLoadView);
		selectedViews.put(viewLengthKey, selectedLengthView);
	}

	/**
	 * A chip the user tapped was hidden without changing its index, so a hidden chip here means
	 * that group goes back to index 0 and its "all" view before the state is committed. Every
	 * index the setters set to 0 also hides its chip, so this only changes indices left by a chip
	 * tap.
	 */
	protected void clearHiddenSelections() {
		if (selectedTruckTypeText.getVisibility() == View.GONE) {
			truckTypeIndex = 0;
			selectedTruckTypeView = truckTypeAll;
		}
		if (selectedLoadText.getVisibility() == View.GONE) {
			loadIndex = 0;
			selectedLoadView = loadAll;
		}
		if (selectedLengthText.getVisibility() == View.GONE) {
			lengthIndex = 0;
			selectedLengthView = lengthAll;
		}
		saveSelections();
	}

	/**
	 * Puts back the committed colours, indices and chip texts, which drops any changes made in a
	 * popup that was closed without the complete button.
	 */
	private void restoreSelections() {
		highlightTruckType((TextView) selectedViews.get(viewTruckTypeKey));
		highlightLoad((TextView) selectedViews.get(viewLoadKey));
		highlightLength((TextView) selectedViews.get(viewLengthKey));
		setTruckTypeFilter(((Integer) selectionValues.get(truckTypeKey))
				.intValue());
		setLoadFilter(((Integer) selectionValues.get(truckLoadKey)).intValue());
		setLengthFilter(((Integer) selectionValues.get(truckLengthKey))
				.intValue());
	}

	/**
	 * Sets every group to "all" in the live state only; nothing is committed and the popup stays
	 * open until complete commits it.
	 */
	private void resetSelections() {
		highlightTruckType(truckTypeAll);
		highlightLoad(loadAll);
		highlightLength(lengthAll);
		setTruckTypeFilter(0);
		setLoadFilter(0);
		setLengthFilter(0);
	}

	final void loadTrucks() {
		new LoadTrucksTask(this,this).execute();
	}

	/**
	 * Runs a separate unsorted query over all truck rows just to count them, then closes that
	 * cursor.
	 */
	protected void updateEmptyView() {
		Cursor cursor = this.getContentResolver().query(Truck.CONTENT_URI,
				null, null, null, null);
		// A null cursor counts as empty, so the empty image shows.
		if (cursor != null && cursor.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		CursorUtils.close(cursor);
	}
	protected void refreshTrucks() {
		new TruckSearchTask(this,this).execute();
	}
	// Remembers the current route and filter; returns true if they differ from the last remembered ones.
	private boolean isFilterChanged() {
		boolean changed = false;
		// Because the last* fields are updated here, a second call with no change in between
		// returns false. With start 0, end 0 and all indices 0 the first call also returns false,
		// since every last* field starts at 0.
		if (lastStart != startCity || lastEnd != endCity
				|| truckTypeIndex != lastTruckTypeIndex
				|| lengthIndex != lastLengthIndex || loadIndex != lastLoadIndex) {
			lastStart = startCity;
			lastEnd = endCity;
			lastTruckTypeIndex = truckTypeIndex;
			lastLengthIndex = lengthIndex;
			lastLoadIndex = loadIndex;
			changed = true;
		}
		return changed;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Cancel resets the live state to "all" without committing or closing the popup.
		case R.id.btn_cancel:
			resetSelections();
			break;
		// Each option tap colours its view and sets the index named in the case, e.g. tv_load_3
		// gives loadIndex 3 and a chip reading loadRanges[3] plus the ton suffix.
		case R.id.tv_truck_type_all:
			highlightTruckType(truckTypeAll);
			setTruckTypeFilter(0);
			break;
		case R.id.tv_truck_type_1:
			highlightTruckType(truckType1);
			setTruckTypeFilter(1);
			break;
		case R.id.tv_truck_type_2:
			highlightTruckType(truckType2);
			setTruckTypeFilter(2);
			break;
		case R.id.tv_truck_type_3:
			highlightTruckType(truckType3);
			setTruckTypeFilter(3);
			break;
		case R.id.tv_truck_type_4:
			highlightTruckType(truckType4);
			setTruckTypeFilter(4);
			break;
		case R.id.tv_truck_type_5:
			highlightTruckType(truckType5);
			setTruckTypeFilter(5);
			break;
		case R.id.tv_truck_type_6:
			highlightTruckType(truckType6);
			setTruckTypeFilter(6);
			break;
		case R.id.tv_load_all:
			highlightLoad(loadAll);
			setLoadFilter(0);
			break;
		case R.id.tv_load_1:
			highlightLoad(load1);
			setLoadFilter(1);
			break;
		case R.id.tv_load_2:
			highlightLoad(load2);
			setLoadFilter(2);
			break;
		case R.id.tv_load_3:
			highlightLoad(load3);
			setLoadFilter(3);
			break;
		case R.id.tv_load_4:
			highlightLoad(load4);
			setLoadFilter(4);
			break;
		case R.id.tv_load_5:
			highlightLoad(load5);
			setLoadFilter(5);
			break;
		case R.id.tv_load_6:
			highlightLoad(load6);
			setLoadFilter(6);
			break;
		case R.id.tv_load_7:
			highlightLoad(load7);
			setLoadFilter(7);
			break;
		case R.id.tv_length_all:
			highlightLength(lengthAll);
			setLengthFilter(0);
			break;
		case R.id.tv_length_1:
			highlightLength(length1);
			setLengthFilter(1);
			break;
		case R.id.tv_length_2:
			highlightLength(length2);
			setLengthFilter(2);
			break;
		case R.id.tv_length_3:
			highlightLength(length3);
			setLengthFilter(3);
			break;
		// Tapping a chip highlights "all" and hides the chip but keeps the live index;
		// clearHiddenSelections zeroes it when complete is pressed.
		case R.id.tv_seleted_truck_type:
			highlightTruckType(truckTypeAll);
			selectedTruckTypeText.setVisibility(View.GONE);
			break;
		case R.id.tv_seleted_load:
			highlightLoad(loadAll);
			selectedLoadText.setVisibility(View.GONE);
			break;
		case R.id.tv_seleted_length:
			highlightLength(lengthAll);
			selectedLengthText.setVisibility(View.GONE);
			break;
		// Commits the live filter, scrolls to the top and starts a refresh; the popup is closed
		// only when listView exists.
		case R.id.btn_complete:
			clearHiddenSelections();
			if (listView != null) {
				listView.setSelection(0);
				listView.startRefreshing();
				filterPopup.dismiss();
			}
			break;
		// Clears the search record store before finishing, as onBackPressed does.
		case R.id.btn_title_left_img:
			releaseTracker();
			finish();
			break;
		// Restoring before showing makes the popup open on the committed filter.
		case R.id.btn_title_right_text:
			restoreSelections();
			filterPopup.showAsDropDown();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		releaseTracker();
		super.onBackPressed();
	}
	/**
	 * Index 0 hides the chip; the last array index shows the fixed over-10-metre text, and any
	 * other index shows the array entry plus the metre suffix. With a four-entry array, index 3 is
	 * the last one, which matches the text bindFilterViews gives length3.
	 */
	private void setLengthFilter(int value) {
		lengthIndex = value;
		if (value == 0) {
			selectedLengthText.setVisibility(View.GONE);
		} else {
			selectedLengthText.setVisibility(View.VISIBLE);
			if (value != lengthRanges.length - 1) {
				selectedLengthText.setText(new StringBuilder()
						.append(lengthRanges[value]).append(getString(R.string.meter)));
			} else {
				selectedLengthText.setText(getString(R.string.greater_than_10m));
			}
		}
	}
	/**
	 * Same pattern as setLengthFilter: with an eight-entry loadRanges, index 7 is last and shows
	 * the over-50-ton text that load7 carries, while 1 to 6 show the entry plus the ton suffix.
	 */
	private void setLoadFilter(int value) {
		loadIndex = value;
		if (value == 0) {
			selectedLoadText.setVisibility(View.GONE);
		} else {
			selectedLoadText.setVisibility(View.VISIBLE);
			if (value != loadRanges.length - 1) {
				selectedLoadText.setText(new StringBuilder()
						.append(loadRanges[value]).append(getString(R.string.ton_no_space)));
			} else {
				selectedLoadText.setText(getString(R.string.greater_than_50t));
			}
		}
	}
	/**
	 * Only indices of 0 or above are stored; 0 hides the chip and other values show truckTypeNames
	 * at that index as the chip text.
	 */
	private void setTruckTypeFilter(int value) {
		if (value > -1) {
			truckTypeIndex = value;
		}
		if (value == 0) {
			selectedTruckTypeText.setVisibility(View.GONE);
		} else {
			selectedTruckTypeText.setVisibility(View.VISIBLE);
			selectedTruckTypeText.setText(truckTypeNames[value]);
		}
	}
	/**
	 * Binds the popup's views and reads the three string arrays. Entries 1 to 6 of the type and
	 * load arrays and 1 to 2 of the length array become button text, so shorter arrays throw
	 * ArrayIndexOutOfBoundsException. The "all" views keep their layout text.
	 */
	private void bindFilterViews(View view) {
		Button btnComplete = (Button) view.findViewById(R.id.btn_complete);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnComplete.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		truckTypeNames = getResources().getStringArray(R.array.trucks_type_with_all);
		loadRanges = getResources().getStringArray(R.array.trucks_load_range);
		lengthRanges = getResources().getStringArray(R.array.trucks_length_range);
		truckTypeAll = (TextView) view.findViewById(R.id.tv_truck_type_all);
		truckType1 = (TextView) view.findViewById(R.id.tv_truck_type_1);
		truckType2 = (TextView) view.findViewById(R.id.tv_truck_type_2);
		truckType3 = (TextView) view.findViewById(R.id.tv_truck_type_3);
		truckType4 = (TextView) view.findViewById(R.id.tv_truck_type_4);
		truckType5 = (TextView) view.findViewById(R.id.tv_truck_type_5);
		truckType6 = (TextView) view.findViewById(R.id.tv_truck_type_6);
		// Type buttons show entries 1 to 6 of the type array, so button n and truckTypeNames[n]
		// give the same text on the button and on its chip.
		truckType1.setText(truckTypeNames[1]);
		truckType2.setText(truckTypeNames[2]);
		truckType3.setText(truckTypeNames[3]);
		truckType4.setText(truckTypeNames[4]);
		truckType5.setText(truckTypeNames[5]);
		truckType6.setText(truckTypeNames[6]);
		loadAll = (TextView) view.findViewById(R.id.tv_load_all);
		load1 = (TextView) view.findViewById(R.id.tv_load_1);
		load2 = (TextView) view.findViewById(R.id.tv_load_2);
		load3 = (TextView) view.findViewById(R.id.tv_load_3);
		load4 = (TextView) view.findViewById(R.id.tv_load_4);
		load5 = (TextView) view.findViewById(R.id.tv_load_5);
		load6 = (TextView) view.findViewById(R.id.tv_load_6);
		load7 = (TextView) view.findViewById(R.id.tv_load_7);
		load1.setText(new StringBuilder().append(loadRanges[1]).append(getString(R.string.ton_no_space)));
		load2.setText(new StringBuilder().append(loadRanges[2]).append(getString(R.string.ton_no_space)));
		load3.setText(new StringBuilder().append(loadRanges[3]).append(getString(R.string.ton_no_space)));
		load4.setText(new StringBuilder().append(loadRanges[4]).append(getString(R.string.ton_no_space)));
		load5.setText(new StringBuilder().append(loadRanges[5]).append(getString(R.string.ton_no_space)));
		load6.setText(new StringBuilder().append(loadRanges[6]).append(getString(R.string.ton_no_space)));
		load7.setText(getString(R.string.greater_than_50t));
		lengthAll = (TextView) view.findViewById(R.id.tv_length_all);
		length1 = (TextView) view.findViewById(R.id.tv_length_1);
		length2 = (TextView) view.findViewById(R.id.tv_length_2);
		length3 = (TextView) view.findViewById(R.id.tv_length_3);
		length1.setText(new StringBuilder().append(lengthRanges[1])
				.append(getString(R.string.meter)));
		length2.setText(new StringBuilder().append(lengthRanges[2])
				.append(getString(R.string.meter)));
		length3.setText(getString(R.string.greater_than_10m));
		selectedTruckTypeText = (TextView) view
				.findViewById(R.id.tv_seleted_truck_type);
		selectedLoadText = (TextView) view.findViewById(R.id.tv_seleted_load);
		selectedLengthText = (TextView) view
				.findViewById(R.id.tv_seleted_length);
		truckTypeAll.setOnClickListener(this);
		truckType1.setOnClickListener(this);
		truckType2.setOnClickListener(this);
		truckType3.setOnClickListener(this);
		truckType4.setOnClickListener(this);
		truckType5.setOnClickListener(this);
		truckType6.setOnClickListener(this);
		loadAll.setOnClickListener(this);
		load1.setOnClickListener(this);
		load2.setOnClickListener(this);
		load3.setOnClickListener(this);
		load4.setOnClickListener(this);
		load5.setOnClickListener(this);
		load6.setOnClickListener(this);
		load7.setOnClickListener(this);
		lengthAll.setOnClickListener(this);
		length1.setOnClickListener(this);
		length2.setOnClickListener(this);
		length3.setOnClickListener(this);
		selectedTruckTypeText.setOnClickListener(this);
		selectedLoadText.setOnClickListener(this);
		selectedLengthText.setOnClickListener(this);
	}

	/**
	 * Greys every type option, then colours the chosen one; the grey pass must come first or it
	 * would undo the highlight. The chosen view also becomes the live selected view.
	 */
	private void highlightTruckType(TextView textview) {
		truckTypeAll.setTextColor(grayColor);
		truckType1.setTextColor(grayColor);
		truckType2.setTextColor(grayColor);
		truckType3.setTextColor(grayColor);
		truckType4.setTextColor(grayColor);
		truckType5.setTextColor(grayColor);
		truckType6.setTextColor(grayColor);
		textview.setTextColor(orangeColor);
		selectedTruckTypeView = textview;
	}

	private void highlightLoad(TextView textview) {
		loadAll.setTextColor(grayColor);
		load1.setTextColor(grayColor);
		load2.setTextColor(grayColor);
		load3.setTextColor(grayColor);
		load4.setTextColor(grayColor);
		load5.setTextColor(grayColor);
		load6.setTextColor(grayColor);
		load7.setTextColor(grayColor);
		textview.setTextColor(orangeColor);
		selectedLoadView = textview;
	}

	private void highlightLength(TextView textview) {
		lengthAll.setTextColor(grayColor);
		length1.setTextColor(grayColor);
		length2.setTextColor(grayColor);
		length3.setTextColor(grayColor);
		textview.setTextColor(orangeColor);
		selectedLengthView = textview;
	}

	/**
	 * Asks the service whether trucks are cached until it first answers true, then keeps that
	 * result.
	 */
	protected void ensurePermission() {
		if (!permissionGranted) {
			permissionGranted = TruckListService.getInstance().hasCachedTrucks(
					this);
		}
	}

	/**
	 * Sets the list footer to its hidden state; does nothing before listView is bound.
	 */
	protected void showListLoading() {
		if (listView != null) {
			listView.setFooterState(LoadableListView.STATE_HIDDEN);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause called in pairs to time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Deletes every record in the search record store for this context.
	 */
	private void releaseTracker() {
		SearchRecordStore.getInstance().deleteAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
