/*
 * Fetches the carrier's latest transport position for the order screen and shows it on a Baidu
 * map. onPreExecute switches the screen to the loading panel, and doInBackground calls
 * fetchLocation. showLocation then either handles a missing or unverified result, or stops the
 * spinner, sets the marker icon and title, starts a reverse geocode tied to geoRequestId, and
 * centres the map.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import app.confirm.TransportInfo;
import app.consignor.api.AccountRepository;
import app.model.AppPrefs;
import app.util4.DateTimeHelper;
import task.ResultAsyncTask;

class LocateOrderTask extends ResultAsyncTask {
	final ViewOrderInfoActivity orderActivity;

	LocateOrderTask(ViewOrderInfoActivity activity, Activity uiActivity) {
		super(uiActivity);
		this.orderActivity = activity;
	}

	@Override
	protected void onError(Exception ex) {

	}

	@Override
	protected void onResult(Exception ex, Object result)
			throws Exception {
		showLocation(ex, (TransportInfo) result);
	}

	@Override
	protected Object doInBackground() throws Exception {
		return fetchLocation();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// All four panels are reset first, so a refresh starts from the loading state even if an
		// earlier attempt left the fail or carrier panel visible.
		orderActivity.findViewById(R.id.layout_loading_location).setVisibility(
				View.VISIBLE);
		orderActivity.findViewById(R.id.ll_get_location_fail).setVisibility(
				View.GONE);
		orderActivity.findViewById(R.id.layout_loading_location_fail)
				.setVisibility(View.GONE);
		orderActivity.findViewById(R.id.layout_carrier_location)
				.setVisibility(View.GONE);
	}

	protected TransportInfo fetchLocation() throws Exception {
		return AccountRepository.getProvider().fetchLocation(orderActivity,
				orderActivity.userId, 1);
	}

	protected void showLocation(Exception ex, TransportInfo info)
			throws Exception {
		// A null or unverified result counts as failure, and the exception is examined only on
		// this path. An exception that arrives with a verified result is ignored.
		if (info == null || !info.isVerified()) {
			if (ex != null) {
				if (ex instanceof ResultCodeException) {
					final ResultCodeException codeException = (ResultCodeException) ex;
					final int errorCode = codeException.getResultErrorCode();
					// Only result code -4 is handled here: the loading panel is hidden, the
					// spinner stops and the timeout view appears. Other codes and other exception
					// types are rethrown.
					if (errorCode == -4) {
						orderActivity.findViewById(R.id.layout_loading_location)
								.setVisibility(View.GONE);
						orderActivity.progressImage.stopSpin();
						orderActivity.showLocateTimeout();
					} else {
						throw ex;
					}
				} else {
					throw ex;
				}
			} else {
				// With no exception, the unverified info goes to showLocateError and the loading
				// panel is hidden.
				orderActivity.showLocateError(info);
				orderActivity.findViewById(R.id.layout_loading_location)
						.setVisibility(View.GONE);
			}

		} else {

			Double longitude = info.getLongitude();
			Double latitude = info.getLatitude();

			orderActivity
					.findViewById(R.id.layout_loading_location)
					.setVisibility(View.GONE);

			orderActivity.progressImage.stopSpin();

			// The carrier location panel is shown only for user type 2 with deal type 5 or 1;
			// otherwise it stays hidden as onPreExecute left it.
			if (AppPrefs.getUserType() == 2
					&& (orderActivity.dealInfo.getType() == 5
					|| orderActivity.dealInfo.getType() == 1)) {
				orderActivity.findViewById(R.id.layout_carrier_location)
						.setVisibility(View.VISIBLE);
			}

			// Only a position of exactly 0,0 gets the gray icon; a point with just one zero
			// coordinate, such as 0,30, still gets the normal icon.
			if (longitude == 0 && latitude == 0) {
				orderActivity.locationFlagImage
						.setImageResource(R.drawable.img_location_gray);
			} else {
				orderActivity.locationFlagImage.setImageResource(R.drawable.img_location);
			}

			final ReverseGeoLocator geoLocator = new ReverseGeoLocator(
					orderActivity);
			// The callback compares its id with geoRequestId, so if that id changes before the
			// reply arrives, this address is dropped.
			geoLocator.locateWithCallback(orderActivity.geoRequestId, longitude,
					latitude,
					new GeoCallbackListener(LocateOrderTask.this));

			// LatLng takes latitude first, the reverse of the longitude-first order passed to
			// locateWithCallback.
			final LatLng latLng = new LatLng(latitude, longitude);

			final long timestamp = info.getTimestamp();
			long currentTime = System.currentTimeMillis();
			if (timestamp > currentTime) {
				// a timestamp ahead of the local clock is shown as "just now"
				orderActivity.markerTitle = ("刚刚");
			} else {
				orderActivity.markerTitle = (DateTimeHelper.getInstance(orderActivity).formatTimeAgo(timestamp));
			}

			orderActivity.showLocationMarker(latLng);

			// Zoom level 10 is applied only when the factory returns a non-null update.
			final MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 10F);
			if (update != null) {
				orderActivity.baiduMap.setMapStatus(update);
			}
		}
	}
}
