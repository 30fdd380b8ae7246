/*
 * Lists a driver's price offers in a pull-to-refresh list that pages by update time. Both loads
 * call RecordManager.getPriceList with driverId and the current cursor. updateCursor then moves
 * the cursor down to the oldest updateTime seen and sets hasMore when a full page came back.
 * Results reach the list through runnables run on the UI thread, and updateLoadState shows or
 * hides the load-more footer from hasMore. Without a driver_id above 0, no listeners are set and
 * only a toast is shown.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import app.adapter.PriceListAdapter;
import app.consignor.api.RecordManager;
import app.model.Offer;
import app.util4.UiUtils;

import java.util.List;

/**
 * 车源报价列表
 * 
 */
public class PriceListActivity extends CommonLoadableFragActivity {
	/**
	 * Starting cursor; updateCursor only ever lowers the cursor from this value.
	 */
	private static final long INITIAL_CURSOR = 9223372036854775797L;
	private static final int PAGE_SIZE = 10;
	
	private LoadableListView priceListView;
	private ImageView emptyView;
	PriceListAdapter priceAdapter;
	long driverId;
	/**
	 * Shared by both background loads; each request sends it and updateCursor replaces it.
	 */
	private long cursor = INITIAL_CURSOR;
	private boolean hasMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_list);
		
		Intent intent = getIntent();
		// Set to -1 when the extra is missing, which keeps the list from loading.
		driverId = intent.getLongExtra("driver_id", -1L);
		
		((TextView)findViewById(R.id.tv_title)).setText(R.string.price_list);
		findViewById(R.id.btn_title_left_img).setOnClickListener(new PriceListCloseListener(this));

		this.priceListView = (LoadableListView)findViewById(R.id.price_list);
		this.priceAdapter = new PriceListAdapter(this);
		this.emptyView = (ImageView)findViewById(R.id.img_empty);
		
		priceListView.setEmptyView(emptyView);
		priceListView.setAdapter(priceAdapter);
		
		if(driverId>0){
			priceListView.setFooterState(LoadableListView.STATE_HIDDEN);
			priceListView.setIsAutoLoaMore(true);
			priceListView.setHeaderViewListener(this);
			priceListView.setFootViewListener(this);
			priceListView.startRefreshing();
		}else {
			UiUtils.showToast(this, R.string.price_list_no_data);
		}
	}

	@Override
	protected int loadFirstPageInBackground() throws Exception {
		try{
			// Both are reset so a pull-to-refresh starts again from the newest records, and an
			// empty page ends loading.
			hasMore = false;
			cursor = INITIAL_CURSOR;
			
			List<Offer> items = RecordManager.getInstance().getPriceList(this, driverId,
					0, cursor, PAGE_SIZE);
			updateCursor(items);
			showFirstPage(items);
		}catch(Exception e){
			e.printStackTrace();
			// Rethrown after logging, so the caller of this method still gets the failure.
			throw e;
		}
		return 1;
	}


	public void appendPage(List<Offer> items) {
		// Posted to the UI thread because it is called from the background page load.
		runOnUiThread(new PriceListAddRunnable(this, items));
	}

	public void showFirstPage(List<Offer> items) {
		runOnUiThread(new PriceListUpdateRunnable(this, items));
	}

	@Override
	protected void onLoadFailed() {
		priceListView.onRefreshComplete();
	}

	@Override
	protected void onLoadStart() {
	}

	@Override
	protected void updateLoadState() {
		// The refresh indicator is stopped first, then the footer offers more only while the last
		// page was full.
		priceListView.onRefreshComplete();
		if(hasMore){
			priceListView.setFooterState(LoadableListView.STATE_LOAD_MORE);
		}else {
			priceListView.setFooterState(LoadableListView.STATE_HIDDEN);
		}
	}

	@Override
	protected int loadNextPageInBackground() throws Exception {
		try{
			List<Offer> newItems =  RecordManager.getInstance().getPriceList(this, driverId,
					0, cursor, PAGE_SIZE);
			// as on refresh, an empty page ends loading
			hasMore = false;
			updateCursor(newItems);
			appendPage(newItems);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return 1;
	}
	
	private void updateCursor(List<Offer> items){
		// A null or empty page leaves both cursor and hasMore unchanged, and hasMore is still
		// false from the reset done before the request.
		if(items == null || items.isEmpty()){
			return;
		}
		// Keeps the smallest of the current cursor and every item's updateTime. For example, a
		// full page of 10 with times from 900 down to 500 gives cursor 500 and hasMore true, while
		// a page of 4 items gives hasMore false.
		long minDate = cursor;
		for(Offer item : items){
			minDate = minDate > item.getUpdateTime() ? item.getUpdateTime() : minDate;
		}
		hasMore = items.size() == PAGE_SIZE;
		cursor = minDate;
	}
}
