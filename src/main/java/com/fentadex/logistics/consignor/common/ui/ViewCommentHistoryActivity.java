/*
 * Hosts a list of one carrier's past deals with their comments and scores. The carrier id comes
 * from the intent extra "userId", default 0, and the label style from "is_carrier", default true.
 * Both are kept in static fields that CommentHistoryFragment reads. The fragment is added only on
 * the first creation, because after a restore the fragment manager brings it back. Its
 * CursorLoader selects CarrierDealInfoModel rows for that carrier, newest first, converts them
 * with OrderDao.toList and passes them to setItems. bindDealRow then renders each row through a
 * ViewHolder. The loader is destroyed in onStop and created again in onStart, and every onResume
 * also starts CommentHistoryTask.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.BaseListFragment;

import app.model.CarrierDealInfoModel;
import app.provider.OrderDao;
import app.region.CityRepository;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;
import app.util4.UiUtils;

public class ViewCommentHistoryActivity extends CommonFragmentActivity {

	/**
	 * Static, so it is set again from this activity's intent in each fragment's onStart before its
	 * loader reads it, after this onCreate has set it.
	 */
	static long commentUserId;
	/**
	 * Static, so the value from the most recent onCreate applies to every row. true shows a text
	 * label for the score and false shows a RatingBar.
	 */
	private static boolean isCarrier=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_deal_history);

		// commit is asynchronous, so the fragment's onStart runs after the extras below are
		// stored.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new CommentHistoryFragment()).commit();
		}
		((TextView) findViewById(R.id.tv_title)).setText("历史评价");
		findViewById(R.id.btn_title_left_img).setOnClickListener(new ViewCommentHistoryCloseListener(this));
		
		commentUserId = getIntent().getLongExtra(
				"userId", 0);
		isCarrier=getIntent().getBooleanExtra(
				"is_carrier", true);
	}

	/**
	 * 历史成交记录 Fragment.
	 * 
	 */
	public static class CommentHistoryFragment extends
			BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

		private int loaderId = LoaderIds.nextId();
		private CityRepository cityRepository = CityRepository
				.getInstance(getActivity());



		// implements LoaderManager.LoaderCallbacks<Cursor>
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			bindCursor(loader, data);
		}

		@Override
		protected void bindItem(Object item, View view) {
			// Each list item is cast to CarrierDealInfoModel, so setItems must only ever receive
			// those models.
			onRowClick((CarrierDealInfoModel) item, view);
		}

		@Override
		protected View createItemView(Object item, View convertView) {
			return bindDealRow((CarrierDealInfoModel) item, convertView);
		}

		@Override
		public void onStart() {
			super.onStart();
			commentUserId = getActivity().getIntent().getLongExtra("userId", 0);
			// The loader is destroyed in onStop, so this call builds a new one through
			// onCreateLoader. That new loader reads the id refreshed on the previous line.
			getLoaderManager().initLoader(loaderId, null, this);
		}

		@Override
		public void onResume() {
			super.onResume();
			// The task is started on every resume, including the first one after onStart.
			reloadData();
		}

		private void reloadData() {
			new CommentHistoryTask(this, getActivity()).execute();
		}

		@Override
		public View createEmptyView() {
			View emptyView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_empty_image_view, null);
			UiUtils.setBackgroundCompat(getActivity(), emptyView,
					R.drawable.bkg_app_default);
			((ImageView) emptyView.findViewById(R.id.img_empty))
					.setImageResource(R.drawable.img_no_record);
			return emptyView;
		}

		protected View bindDealRow(CarrierDealInfoModel item, View row) {
			ViewHolder viewHolder;
			// A null row means a fresh view, and its ViewHolder is stored as the tag. A recycled
			// row reuses the holder from its tag, so all of its views keep their state from the
			// previous item until they are set below.
			if (row == null) {
				row = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_carrier_deal_log, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) row.findViewById(R.id.tv_name);
				viewHolder.startView = (TextView) row
						.findViewById(R.id.tv_start);
				viewHolder.endView = (TextView) row.findViewById(R.id.tv_end);
				viewHolder.timeView = (TextView) row.findViewById(R.id.tv_time);
				viewHolder.ratingView = (RatingBar) row.findViewById(R.id.rb_evaluate);
				viewHolder.lengthView = (TextView) row
						.findViewById(R.id.tv_truck_length);
				viewHolder.loadView = (TextView) row
						.findViewById(R.id.tv_truck_load);
				viewHolder.commentView=(TextView) row.findViewById(R.id.tv_comment);
				viewHolder.evaluateView=(TextView) row.findViewById(R.id.tv_evaluate);

				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) row.getTag();
			}

			viewHolder.nameView.setText(item.getCargoName());
			viewHolder.startView.setText(cityRepository.queryCityByNumber(
					item.getStart()).getDisplayName());
			viewHolder.endView.setText(cityRepository.queryCityByNumber(
					item.getEnd()).getDisplayName());
			viewHolder.timeView.setText(DateTimeHelper.getInstance(getActivity())
					.formatSmartDate(item.getUpdateTime()));
			viewHolder.commentView.setText(item.getComment());
			if (TextUtils.isEmpty(item.getComment()))
				viewHolder.commentView.setVisibility(View.GONE);
			else
				viewHolder.commentView.setVisibility(View.VISIBLE);

			double weight = item.getCargoWeight();
			// A zero weight shows "unknow" but does not change visibility, so a recycled row keeps
			// whatever visibility it had.
			if (weight == 0) {
				
				viewHolder.loadView.setText(getString(R.string.unknow));
			} else {
				viewHolder.loadView.setVisibility(View.VISIBLE);
				viewHolder.loadView.setText(getString(R.string.weight_format,
						ChineseCurrencyFormatter.formatNumber(weight)));
			}

			double length = item.getCargoLength();
			// Length follows the same rule: 0 shows "unknow", and any other value is formatted
			// with length_format.
			if (length == 0) {
				
				viewHolder.lengthView.setText(getString(R.string.unknow));
			} else {
				viewHolder.lengthView.setVisibility(View.VISIBLE);
				viewHolder.lengthView.setText(getString(R.string.length_format,
						ChineseCurrencyFormatter.formatNumber(length)));
			}
			
			// Scores map as 0–1 bad, 2–4 normal and 5 good. Other values leave the label's
			// previous text and icon, which in a recycled row belong to the previous item.
			if(isCarrier)
			{
				
				viewHolder.evaluateView.setVisibility(View.VISIBLE);
				switch (item.getScore()) {
				case 0:
				case 1:
					viewHolder.evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_bad), null, null, null);
					viewHolder.evaluateView.setText("差评");	
					break;
				case 2:
				case 3:
				case 4:
					viewHolder.evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_normal), null, null, null);
					viewHolder.evaluateView.setText("中评");
					break;
				case 5:
					viewHolder.evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_good), null, null, null);
					viewHolder.evaluateView.setText("好评");
					break;
				default:
					break;
				}
			}
			else
			{
				viewHolder.ratingView.setVisibility(View.VISIBLE);
				// The integer score is widened to float for the RatingBar, so a score of 3 shows
				// three stars.
				viewHolder.ratingView.setRating(item.getScore());
			}
			

			return row;
		}

		/**
		 * Clicks on a row do nothing here. Because the method is protected, a subclass can supply
		 * the behaviour.
		 */
		protected void onRowClick(CarrierDealInfoModel item, View view) {

		}

		/**
		 * Caches the row's child views so a recycled row skips the findViewById calls.
		 */
		class ViewHolder {
			TextView nameView;
			TextView startView;
			TextView endView;
			TextView timeView;
			RatingBar ratingView;
			TextView lengthView;
			TextView loadView;
			TextView commentView;
			TextView evaluateView;
		}

		@Override
		public void onStop() {
			super.onStop();
			// Destroying the loader releases its cursor while the fragment is stopped and makes
			// the next onStart requery with the current id.
			getLoaderManager().destroyLoader(loaderId);
		}

		// implements LoaderManager.LoaderCallbacks<Cursor>
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// commentUserId becomes the only _carrier_id argument. Rows are ordered by
			// _update_time from newest to oldest.
			return new CursorLoader(getActivity(),
					CarrierDealInfoModel.CONTENT_URI, null,
					"_carrier_id=?", new String[] { ""
							+ commentUserId },
					"_update_time DESC");
		}

		public void bindCursor(Loader<Cursor> loader, Cursor data) {
			bindData(data);
		}

		private void bindData(Cursor data) {
			setItems(OrderDao.getInstance().toList(
					data));
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			bindData(null);
		}
	}

}
