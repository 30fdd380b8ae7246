/*
 * Shows the current user's friends as one list built from two cursor loaders. One loader takes
 * rows whose position time is newer than a one-day threshold and the other takes the rest. Both
 * share the selection, sort order and optional filter clause built here, store their cursors in
 * recentCursor and olderCursor, and call refreshList. refreshList merges the two with the recent
 * rows first and pushes the result into the adapter. Filters come back from the filter screen, are
 * kept in filter and take effect by restarting both loaders, while deletes go through a
 * confirmation dialog and DeleteFriendTask.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AddFriendActivity;
import com.fentadex.logistics.consignor.uis.SetFriendFilterActivity;

import app.adapter.FocusFriendAdapter;
import truck.TruckTypes;
import app.confirm.City;
import app.model.AppPrefs;
import app.model.Friend;
import app.provider.FriendDao;
import app.util4.ChineseCurrencyFormatter;
import app.util4.LoaderIds;
import app.util4.Logger;
import app.util4.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationManageFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Request codes for the filter, add and friend info screens; onActivityResult dispatches on
	 * these.
	 */
	private static final int REQUEST_FILTER = 102;

	public static final int REQUEST_ADD_FRIEND = 101;

	private final String logTag = "LMF";

	public static final int REQUEST_FRIEND_INFO = 103;

	private ListView listView;

	FocusFriendAdapter adapter;

	View rootView;

	View emptyView;

	private ImageView noFriendTips;

	private ImageView addFriendTips;

	private ViewGroup noSelectionLayout;

	private String[] truckTypes;

	private TextView titleView;

	/**
	 * Friends converted from the merged cursor; replaced on every updateList.
	 */
	private List friends = new ArrayList<Friend>();

	/**
	 * Null means no filter is active. The title, the left button, the empty-state tips and both
	 * loader queries switch on this.
	 */
	private FilterCondition filter = null;

	/**
	 * Starts true so the first onResume forces a server refresh; onResume clears it after starting
	 * one.
	 */
	private boolean pendingRefresh = true;

	private LoaderManager.LoaderCallbacks<Cursor> recentCallbacks = new RecentLoaderCallbacks(this);

	/**
	 * Set by RecentLoaderCallbacks when its load finishes and set to null on reset; read by
	 * mergeCursors.
	 */
	Cursor recentCursor;

	private LoaderManager.LoaderCallbacks<Cursor> olderCallbacks = new OlderLoaderCallbacks(this);

	/**
	 * Set by OlderLoaderCallbacks when its load finishes and set to null on reset; read by
	 * mergeCursors.
	 */
	Cursor olderCursor;

	/**
	 * Appends AND terms for each set part of the filter, so the caller must already hold a
	 * selection to extend. Directions become one parenthesised OR group, truck length matches
	 * within 0.01, and truck type must be equal. For example, length "9.6" with type 5 adds " AND
	 * abs(_truck_length-9.6) <0.01  AND _truck_type = 5 ".
	 */
	void appendFilterClause(StringBuilder selection) {

		if (filter == null) {
			return;
		}
		if (filter.directions != null && filter.directions.size() != 0) {
			selection.append(" AND ( ");
			for (int i = 0; i < filter.directions.size(); i++) {
				City city = (City) filter.directions.get(i);
				if (i != 0) {
					selection.append(" OR ");
				}
				appendDirectionClause(selection, city);
			}
			selection.append(")");
		}
		if (!TextUtils.isEmpty(filter.truckLength)) {
			selection.append(" AND ");
			selection.append(" abs(_truck_length-");
			selection.append(filter.truckLength + ") <0.01 ");
		}
		// -1 means no truck type, the same default onActivityResult uses when reading the filter
		// screen's result.
		if (filter.truckType != -1) {
			selection.append(" AND ");
			selection.append("_truck_type");
			selection.append(" = ");
			selection.append(filter.truckType + " ");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@SuppressWarnings("unchecked")
	protected void refreshList() {
		Cursor cursor = mergeCursors();
		updateList(cursor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info(logTag, "onCreateView");

		rootView = inflater.inflate(R.layout.fragment_location_mgr, container,
				false);

		// initViews depends on rootView being assigned first, because every lookup goes through
		// it.
		initViews();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Runs after super.onAttach so getActivity() returns the host that sends the
			// broadcast.
			logPageView("");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a page-view log as a broadcast whose "data" extra is a JSON string. The request id is
	 * the only caller-supplied field, and a JSONException is left to the caller.
	 */
	public void logPageView(String requestId) throws JSONException {
		String action = "com.fentadex.logistics.consignor.log.module.my_park";
		Intent intent = new Intent(action);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("page_name", "my_caryard");
		jsonObject.put("element_id", "pageview");
		jsonObject.put("event_type", "view");
		jsonObject.put("request_id", requestId);
		jsonObject.put("refer_request_id", "");
		jsonObject.put("refer_page_name", "");
		intent.putExtra("data", jsonObject.toString());
		getActivity().sendBroadcast(intent);
	}

	@SuppressLint("HandlerLeak")
	private void initViews() {
		// The image title buttons are hidden and the text buttons are used instead. The left
		// button adds a friend or clears the filter, and the right button opens the filter screen.
		rootView.findViewById(R.id.btn_title_left_img).setVisibility(View.INVISIBLE);
		Button leftBtn = (Button) rootView.findViewById(R.id.btn_title_left_text);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText("添加");
		leftBtn.setOnClickListener(this);

		titleView = (TextView) rootView.findViewById(R.id.tv_title);

		rootView.findViewById(R.id.btn_title_right_img).setVisibility(View.INVISIBLE);
		Button rightButton = (Button) rootView.findViewById(R.id.btn_title_right_text);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("筛选");
		rightButton.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.list);
		emptyView = rootView.findViewById(R.id.fl_empty);

		// A filter can already be set when the view is recreated, so the title and left button are
		// restored from it instead of the defaults.
		if (filter != null) {
			updateTitle(filter.directions, filter.truckType, filter.truckLength);
			leftBtn.setText("返回");
		} else {
			titleView.setText(R.string.locate_friend);
			leftBtn.setText("添加");
		}

		listView.setOnItemClickListener(new FriendItemClickListener(this));
		listView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
		// These names are indexed by truck type in updateTitle.
		truckTypes = getResources().getStringArray(R.array.trucks_type_old);

		noFriendTips = (ImageView) rootView.findViewById(R.id.img_no_friend_tips);

		addFriendTips = (ImageView) rootView.findViewById(R.id.img_add_friend_tips);

		noSelectionLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_selection_friend);
	}

	/**
	 * Uses the same broadcast format as logPageView, with element "look_driver" plus the tapped
	 * driver id and list position.
	 */
	public void logDriverTap(long driverId, int index) throws JSONException {
		String action = "com.fentadex.logistics.consignor.log.module.my_park";
		Intent intent = new Intent(action);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("page_name", "my_caryard");
		jsonObject.put("element_id", "look_driver");
		jsonObject.put("event_type", "tap");
		jsonObject.put("request_id", "");
		jsonObject.put("refer_request_id", "");
		jsonObject.put("refer_page_name", "");
		jsonObject.put("driver_id", driverId);
		jsonObject.put("index", index);
		intent.putExtra("data", jsonObject.toString());
		getActivity().sendBroadcast(intent);
	}

	protected void confirmDelete(long friendId) {
		// Cancel passes a null listener, so only the OK button reaches DeleteConfirmListener and
		// the delete.
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.confirm_to_delete_or_not)
				.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, friendId))
				.setNegativeButton(R.string.cancel, null).show();
	}

	protected void deleteFriend(long friendId) {
		startDeleteTask(friendId);

	}

	public void startDeleteTask(long friendId) {
		// Each call builds a new task bound to the current activity.
		new DeleteFriendTask(this, getActivity(), friendId).execute();
	}

	@SuppressWarnings("unchecked")
	private void updateList(Cursor cursor) {

		// Loader callbacks can arrive after the fragment is detached. Without an activity the
		// adapter cannot be built, so the update is dropped.
		if (getActivity() == null) {
			return;
		}
		friends = FriendDao.getInstance().toFriendList(cursor);

		// The adapter is created on the first load and set on the list once; later loads only swap
		// its items.
		if (adapter == null) {
			adapter = new FocusFriendAdapter(getActivity(), friends);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(friends);
		}
		if (adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);

			// With a filter active, an empty list means nothing matched, so the no-match layout is
			// shown instead of the add-friend tips.
			if (filter != null) {
				addFriendTips.setVisibility(View.GONE);
				noFriendTips.setVisibility(View.GONE);
				noSelectionLayout.setVisibility(View.VISIBLE);
			} else {
				addFriendTips.setVisibility(View.VISIBLE);
				noFriendTips.setVisibility(View.VISIBLE);
				noSelectionLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Orders by request type, then by distance of the address city from the last stored city id,
	 * then newest position first. For city id 12 the result is "_request_type
	 * ASC,abs(_address_city-12) ASC,_position_time DESC"; a stored 0 drops the middle term.
	 */
	final String buildSortOrder() {
		int cityId = AppPrefs.getLastCityId();
		StringBuilder builder = new StringBuilder();
		builder.append("_request_type ASC,");
		if (cityId != 0) {
			builder.append("abs(_address_city-" + cityId + ") ASC,");
		}
		builder.append("_position_time DESC");
		return builder.toString();
	}

	/**
	 * Holds three placeholders, which both loaders fill with two excluded request types and the
	 * current user id. The loaders append the position-time term and the filter after it, which
	 * adds a fourth argument.
	 */
	final String buildSelection() {
		return "_request_type not in(?,?) and _owner_id=? ";
	}

	/**
	 * Recent rows come first. When only one cursor exists it is returned alone, and when neither
	 * exists the result is null.
	 */
	private Cursor mergeCursors() {

		Cursor[] cursors = new Cursor[] { recentCursor, olderCursor };
		Cursor cursor = null;

		if (cursors[0] != null && cursors[1] != null) {
			cursor = new MergeCursor(cursors);
		} else {
			if (cursors[0] != null) {
				Logger.debug("dev", "dev 0");
				cursor = cursors[0];
			} else {
				cursor = cursors[1];
			}
		}
		return cursor;
	}

	// positions reported within the last day count as recent
	final long getRecentThreshold() {
		// The product is 86,400,000 ms, which is small enough for int arithmetic before the cast.
		long threshold = System.currentTimeMillis() - (long)(1 * 1000 * 60 * 60 * 24);
		return threshold;
	}

	/**
	 * The task shows a loading dialog that is not cancelable and not auto-dismissed, and it passes
	 * forceRefresh on to the repository.
	 */
	private void refreshFromServer(boolean forceRefresh) {
		new RefreshFriendTask(this, getActivity(), R.string.loading, R.string.fail_refresh,
				false, true, false, forceRefresh).execute();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.info(logTag, "onActivityCreated");
		// Both loaders start here with fresh ids. Their callbacks read the filter only when a
		// loader is created.
		getLoaderManager().initLoader(LoaderIds.nextId(), null,
				recentCallbacks);
		getLoaderManager().initLoader(LoaderIds.nextId(), null,
				olderCallbacks);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(logTag, "onResume");
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// When returning from another screen, onActivityResult runs before onResume, so a flag set
		// from a friend info result is picked up here. pendingRefresh is true in this branch, so
		// the refresh is always forced.
		if (pendingRefresh) {
			refreshFromServer(pendingRefresh);
			pendingRefresh = false;
		}
		onDataChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info(logTag, "onPause");
		// Page end is reported before the session pause, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onStop() {
		Logger.info(logTag, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Logger.info(logTag, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Hook called on each resume and by RefreshFriendTask when it reports more than zero friends;
	 * subclasses can override it.
	 */
	protected void onDataChanged() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_left_text:
				// While a filter is active the left button clears it, instead of logging the tap
				// and opening the add screen.
				if (filter != null) {
					clearFilter();
				} else {
					try {
						logAddDriverTap();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					logEvent("add_park");
					onAddFriendClick();
				}
				break;
			case R.id.btn_title_right_text:
				Intent intent = new Intent(getActivity(), SetFriendFilterActivity.class);
				// Only the set parts of the current filter are passed, under the same keys that
				// onActivityResult reads back.
				if (filter != null) {
					if (filter.directions != null
							&& filter.directions.size() != 0) {
						intent.putExtra("direction", filter.directions);
					}
					if (!TextUtils.isEmpty(filter.truckLength)) {
						intent.putExtra("truck_length", filter.truckLength);
					}
					if (filter.truckType != -1) {
						intent.putExtra("truck_type", filter.truckType);
					}
				}
				logEvent("filter_park");
				startActivityForResult(intent, REQUEST_FILTER);
				break;
			default:
				break;
		}
	}

	/**
	 * Uses the same broadcast format as logPageView, with element "add_driver".
	 */
	public void logAddDriverTap() throws JSONException {
		String action = "com.fentadex.logistics.consignor.log.module.my_park";
		Intent intent = new Intent(action);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("page_name", "my_caryard");
		jsonObject.put("element_id", "add_driver");
		jsonObject.put("event_type", "tap");
		jsonObject.put("request_id", "");
		jsonObject.put("refer_request_id", "");
		jsonObject.put("refer_page_name", "");
		intent.putExtra("data", jsonObject.toString());
		getActivity().sendBroadcast(intent);
	}

	private void logEvent(String event) {
		MobclickAgent.onEvent(getActivity(), event);
	}

	private void onAddFriendClick() {
		startAddFriend();
	}

	public void startAddFriend() {
		startActivityForResult(
				new Intent().setClass(getActivity(), AddFriendActivity.class),
				REQUEST_ADD_FRIEND);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.info(logTag, "onActvityResult");
		if (requestCode == REQUEST_ADD_FRIEND) {
			// On a cancel the add screen may flag a rejected user type. Any other result forces a
			// server refresh.
			if (resultCode == Activity.RESULT_CANCELED) {
				if (data != null
						&& data.getBooleanExtra("user_type_error", false)) {
					UiUtils.showAlertDialog(getActivity().getString(R.string.alert_can_only_add_car_owner), getActivity());
				}
			} else {
				refreshFromServer(true);
			}
		} else if (requestCode == REQUEST_FILTER) {
			// A result with none of direction, truck type or truck length set is treated the same
			// as "clean" and clears the filter.
			if (resultCode == Activity.RESULT_OK && data != null) {
				boolean clean = data.getBooleanExtra("clean", false);
				if (clean) {
					clearFilter();
				} else {
					Serializable directionExtra = data
							.getSerializableExtra("direction");
					int truckType = data.getIntExtra("truck_type", -1);
					String truckLength = data.getStringExtra("truck_length");

					if (directionExtra != null || truckType != -1
							|| !TextUtils.isEmpty(truckLength)) {

						ArrayList directions = null;
						if (directionExtra != null) {
							directions = (ArrayList) directionExtra;
						}

						applyFilter(directions, truckType, truckLength);
						updateTitle(directions, truckType, truckLength);
						resetLeftButton();
					} else {
						clearFilter();
					}
				}
			}
		} else if (requestCode == REQUEST_FRIEND_INFO && resultCode == Activity.RESULT_OK) {
			// Any OK result from the info screen overwrites pendingRefresh, so a false
			// need_refresh also cancels an earlier pending refresh.
			boolean needRefresh = data.getBooleanExtra("need_refresh", false);
			Logger.info(logTag, "need_refresh:" + needRefresh);
			setPendingRefresh(needRefresh);
		}

	}

	/**
	 * Builds the title from the set parts, each followed by a comma, and then drops the final
	 * comma. With two cities named A and B it starts "A等": only the first name is kept. If nothing
	 * is set it falls back to the default title.
	 */
	private void updateTitle(ArrayList directionExtra, int truckType, String truckLength) {

		StringBuilder builder = new StringBuilder();
		if (directionExtra != null && directionExtra.size() != 0) {
			for (int i = 0; i < directionExtra.size(); i++) {
				if (i == 1) {
					builder.append("等");
					break;
				} else {
					City city = (City) directionExtra.get(i);
					builder.append(city.getName());
				}
			}
			builder.append(",");
		}

		// Double.parseDouble throws on null or non-numeric text. Both cases are swallowed, so the
		// length part is skipped, as it is for a length that is not positive.
		try {
			Double tempLength = Double.parseDouble(truckLength);
			if (tempLength > 0) {
				builder.append(ChineseCurrencyFormatter.formatNumber(tempLength.doubleValue())
						+ getString(R.string.unit_meter2));
				builder.append(",");
			}
		} catch (Exception e) {

		}
		// isValidType guards the index into truckTypes.
		if (TruckTypes.isValidType(truckType)) {
			builder.append(truckTypes[truckType]);
			builder.append(",");
		}
		String title = builder.length() > 0 ? builder.substring(0, builder.length() - 1)
				: getString(R.string.locate_friend);
		titleView.setText(title);
	}

	/**
	 * The loaders read filter only when they are created, so both are restarted to rebuild their
	 * queries. Their finished loads then refresh the list.
	 */
	private void applyFilter(ArrayList directions, int truckType, String truckLength) {
		filter = new FilterCondition();
		filter.directions = directions;
		filter.truckType = truckType;
		filter.truckLength = truckLength;

		getLoaderManager().restartLoader(100, null,
				recentCallbacks);
		getLoaderManager().restartLoader(200, null,
				olderCallbacks);
	}

	/**
	 * Same restart as applyFilter but with no filter, followed by restoring the default title and
	 * the add label.
	 */
	private void clearFilter() {
		filter = null;

		getLoaderManager().restartLoader(100, null,
				recentCallbacks);
		getLoaderManager().restartLoader(200, null,
				olderCallbacks);
		titleView.setText(R.string.locate_friend);
		resetLeftButton();
	}

	/**
	 * Looks up the left button again from rootView, then reapplies its listener, text and the
	 * title from the current filter.
	 */
	private void resetLeftButton() {
		Button leftBtn = (Button) rootView.findViewById(R.id.btn_title_left_text);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		if (filter != null) {
			updateTitle(filter.directions, filter.truckType, filter.truckLength);
			leftBtn.setText("返回");
		} else {
			titleView.setText(R.string.locate_friend);
			leftBtn.setText("添加");
		}
	}

	/**
	 * Read on the next onResume, where true forces a server refresh.
	 */
	public void setPendingRefresh(boolean refreshAll) {
		pendingRefresh = refreshAll;
	}

	/**
	 * applyFilter overwrites every field. directions holds City objects, and a truckType of -1 or
	 * an empty length means that part is unset.
	 */
	class FilterCondition {
		String truckLength;
		ArrayList directions = new ArrayList<City>();
		int truckType = 0;

	}

	/**
	 * Type "3", and type "2" whose code does not end in "00", match the code exactly. Type "2"
	 * ending in "00" also matches values that start with its first four characters or contain them
	 * right after a comma; type "1" does the same with two characters. For type "2" code "123400"
	 * this appends "_direction_city =123400  OR _direction_city like '1234%'  OR _direction_city
	 * like '%,1234%' ".
	 */
	private StringBuilder appendDirectionClause(StringBuilder builder, City city) {
		String code = city.getCode();
		if (city.getType().equals("3")
				|| (city.getType().equals("2")
						&& !code.substring(code.length() - 2, code.length())
								.equals("00"))) {
			builder.append("_direction_city");
			builder.append(" = ");
			builder.append(city.getCode() + " ");
		} else if (city.getType().equals("2")) {
			builder.append("_direction_city");
			builder.append(" =");
			builder.append(code);
			builder.append(" ");
			builder.append(" OR ");
			builder.append("_direction_city");
			builder.append(" like ");
			builder.append("'");
			builder.append(code.substring(0, 4));
			builder.append("%' ");

			builder.append(" OR ");
			builder.append("_direction_city");
			builder.append(" like ");
			builder.append("'%,");
			builder.append(code.substring(0, 4));
			builder.append("%' ");

		} else if (city.getType().equals("1")) {
			builder.append("_direction_city");
			builder.append(" =");
			builder.append(code);
			builder.append(" ");
			builder.append(" OR ");

			builder.append("_direction_city");
			builder.append(" like ");
			builder.append("'");
			builder.append(code.substring(0, 2));
			builder.append("%' ");

			builder.append(" OR ");

			builder.append("_direction_city");
			builder.append(" like ");
			builder.append("'%,");
			builder.append(code.substring(0, 2));
			builder.append("%' ");
		}
		return builder;
	}
}
