/*
 * Shows the current user's deal entries from a content provider, newest update first, with
 * pull-to-refresh and load-more. The activity's loader feeds updateList, which switches between
 * the list and the empty view. Refresh and load-more start DealRefreshTask and DealLoadMoreTask,
 * which fetch from the server and set the list's header and footer state. A broadcast receiver,
 * registered from onStart to onStop, starts refreshing again when a new-order action arrives.
 * listView, emptyView and adapter are package-visible so that the listener and task classes can
 * reach them.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

import app.adapter.DealLogAdapter;
import app.model.AppPrefs;
import app.model.DealItem;
import app.util4.LoaderIds;
import app.util4.UiUtils;

public class DealListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, LoadableListView.LoadMoreListener,
		LoadableListView.OnRefreshListener {
	/**
	 * Set in onCreateView; the tasks and the receiver call it, so they rely on the view having
	 * been created.
	 */
	LoadableListView listView;
	View emptyView;
	DealLogAdapter adapter;
	private View rootView;

	/**
	 * Registered in onStart and unregistered in onStop. The two calls must stay paired, because
	 * Android throws when asked to unregister a receiver that is not registered.
	 */
	private BroadcastReceiver receiver = new NewOrderBroadcastReceiver(this);

	/**
	 * Fixed per instance so that onDestroy destroys the same loader that onStart created, and
	 * repeated onStart calls reuse it.
	 */
	private final int loaderId = LoaderIds.nextId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_deal_list, null);

		listView = (LoadableListView) rootView.findViewById(android.R.id.list);
		emptyView = rootView.findViewById(android.R.id.empty);
		// 设置列表更多
		listView.setFootViewListener(this);
		listView.setHeaderViewListener(this);
		listView.setOnItemClickListener(new DealItemClickListener(this));

		return rootView;

	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Uses the activity's loader manager with one id from LoaderIds per fragment instance.
		getActivity().getSupportLoaderManager().initLoader(loaderId,
				null, this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fentadex.logistics.consignor.broadcast.new_order_info_comming");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts a refresh each time the fragment comes back.
		listView.startRefreshing();
		UiUtils.hideKeyboard(getActivity(), null);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The owner id is the current user id turned into a string for the selection argument.
		return new CursorLoader(getActivity(),
				DealItem.contentUri, null, "_owner_id=?",
				new String[] { AppPrefs.getUserId() + "" },
				"_update_time DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		updateList(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		updateList(null);
	}

	private void updateList(Cursor data) {
		// Loader callbacks can arrive after the fragment is detached; with no activity, the views
		// are left alone.
		if (getActivity() == null) {
			return;
		}
		// The null cursor passed from onLoaderReset also shows the empty view.
		if (data == null || data.getCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			// The first non-empty cursor creates the adapter, and later cursors are swapped into
			// it.
			if (adapter == null) {
				adapter = new DealLogAdapter(getActivity(), data);
				listView.setAdapter(adapter);
			} else {
				adapter.changeCursor(data);
				adapter.notifyDataSetChanged();
			}
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		new DealRefreshTask(this, getActivity())
				.execute();
	}

	@Override
	public void onDestroy() {
		// Removes the loader from the activity's manager, because that manager belongs to the
		// activity, which outlives this fragment.
		getActivity().getSupportLoaderManager().destroyLoader(loaderId);
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		new DealLoadMoreTask(this, getActivity()).execute();
	}

}
