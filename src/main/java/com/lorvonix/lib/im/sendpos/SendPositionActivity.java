/*
 * A location picker in which the map's center, under a fixed marker, is the candidate spot. A
 * bottom sheet lists the reverse-geocoded address as a header row, followed by nearby points of
 * interest from PoiSearchPresenter. Moving the map, tapping a row or picking a search result
 * changes the selection, and the send button returns address, latitude and longitude as the
 * activity result. The handleMapChange flag links code-driven map moves to the map listener:
 * animated moves clear it, so the next finished status change is skipped once and the flag is
 * reset, while user drags select a new center. The sheet's sizes come from its first measured
 * height.
 */
package com.lorvonix.lib.im.sendpos;

import com.fentadex.logistics.consignor.R;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.lbs.LocationManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import java.util.List;

import app.util4.GpsCoordinateConverter;

public class SendPositionActivity extends CommonActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PtrLayout.PtrListener,
        PoiResultView {
    /**
     * Shown as the address while reverse geocoding is pending, and returned when the address is
     * empty.
     */
    private static final String DEFAULT_ADDRESS = "[位置]";

    private TextureMapView mapView;
    private ImageView markerView;
    private FlexibleRelativeLayout sheetLayout;
    private PtrLayout poiListLayout;
    private TextView addressText;
    private View selectedRadio;

    /**
     * selectedLocation holds the current selection and is overwritten by setSelectedLocation.
     * originLocation keeps the device fix from locateUser.
     */
    private LatLng selectedLocation;
    private LatLng originLocation;

    private PoiSearchFragment searchFragment = null;
    private PoiSearchPresenter geocoder;
    private PoiAdapter poiAdapter;
    private String address = DEFAULT_ADDRESS;
    /**
     * True when the next finished map status change should be treated as a user move. False means
     * it came from scrollMapBy or an animated moveMapTo and is skipped once.
     */
    private boolean handleMapChange = true;
    /**
     * Half the measured sheet height, used as the collapsed size; half of this value, a quarter of
     * the full height, is the map scroll distance.
     */
    private int halfLayoutHeight;

    ObjectAnimator bounceAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is attached before the views exist; its results come back through the
        // PoiResultView methods below.
        geocoder = new PoiSearchPresenter();
        geocoder.attachView(this);

        // A failure while inflating the map layout is only logged here.
        try {
            setContentView(R.layout.activity_send_position);
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtil.log("wtf", "百度地图异常");
        }

        findViewById(R.id.iv_back_pick_pos).setOnClickListener(this);
        findViewById(R.id.iv_search_poi).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.tv_send).setEnabled(true);

        markerView = (ImageView) findViewById(R.id.iv_send_pos_marker);
        sheetLayout = (FlexibleRelativeLayout) findViewById(R.id.frl);
        // Heights are read just before the first draw, when the sheet has been measured, and the
        // listener removes itself so this runs once. Returning false cancels that one drawing
        // pass. Example: a measured 800 gives max 800, initial 800 and half 400.
        sheetLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sheetLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                sheetLayout.setMaxLayoutHeight(sheetLayout.getMeasuredHeight());
                sheetLayout.setInitialHeight(sheetLayout.getMeasuredHeight());
                halfLayoutHeight = sheetLayout.getMaxLayoutHeight() / 2;
                return false;
            }
        });

        poiListLayout = (PtrLayout) findViewById(R.id.ptr_poi_list);
        poiListLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.wechatGreen));
        poiListLayout.setPullRefreshEnable(false);
        poiListLayout.setPullLoadEnable(false);
        poiListLayout.setPtrListener(this);
        poiListLayout.setOnListViewTouchListener(listTouchListener);

        // The header row stands for the map center: it shows the geocoded address and its own
        // radio, and hides the second address line.
        View headerView = View.inflate(this, R.layout.item_poi, null);
        poiListLayout.addHeader(headerView);
        addressText = (TextView) headerView.findViewById(R.id.tv_poi_name);
        selectedRadio = headerView.findViewById(R.id.rb_poi);
        headerView.findViewById(R.id.tv_poi_addr).setVisibility(View.GONE);

        initMap();

        poiAdapter = new PoiAdapter(this);
        poiListLayout.setAdapter(poiAdapter);
        poiListLayout.setOnItemClickListener(this);

        // The fragment is added and then hidden in a second transaction, so the search UI stays
        // out of sight until enterSearch.
        searchFragment = PoiSearchFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, searchFragment, "PosSearch")
                .commit();
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();

    }

    @Override
    public void onBackPressed() {
        // Back leaves search mode first; only outside search does it close the picker.
        if (searchFragment.isSearchMode()) {
            searchFragment.exitSearch();
        } else {
            finish();
        }
    }

    // Dragging the list up collapses the sheet; dragging down at the top of the list expands it.
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {

        // Raw screen Y of the previous event. It is set to -1 when the finger lifts, so it is
        // seeded again from the next event.
        private float lastY;

        // Set after the first move of a gesture, so each gesture expands or collapses the sheet at
        // most once; it is cleared on ACTION_UP.
        private boolean handled = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (lastY == -1) {
                lastY = event.getRawY();
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                lastY = event.getRawY();

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                if (!handled) {
                    // A negative delta means the finger moved up the screen, e.g. from 900 to 880
                    // gives -20, which collapses the sheet.
                    if (deltaY < 0) {
                        collapseSheet();
                    } else {
                        if (poiListLayout.isListAtTop()) {
                            if (!sheetLayout.isAtMaxHeight()) {
                                expandSheet();
                            }
                        }
                    }
                    handled = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                handled = false;
                lastY = -1;
            }
            // Returning false leaves the event to the list so it still scrolls.
            return false;
        }
    };

    private void expandSheet() {
        if (!sheetLayout.isAtMaxHeight()) {
            // Scrolls the map by a quarter of the full sheet height before the sheet grows, e.g. a
            // half of 400 gives -200. scrollMapBy clears handleMapChange, so this scroll does not
            // change the selection.
            scrollMapBy(0, -halfLayoutHeight / 2);
            sheetLayout.expand();
        }
    }

    private void collapseSheet() {
        if (sheetLayout.isAtMaxHeight()) {
            // Mirror of expandSheet: scrolls by +halfLayoutHeight/2 and shrinks the sheet to half
            // its full height.
            scrollMapBy(0, halfLayoutHeight / 2);
            sheetLayout.collapseTo(halfLayoutHeight);
        }
    }

    private void initMap() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mapView = (TextureMapView) findViewById(R.id.map_send_pos);
        mapView.showZoomControls(false);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mapView.getMap().setMapStatus(msu);
        mapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Locating waits for the map to load, so the first jump and the marker land on a ready
        // map.
        mapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                locateUser();
            }
        });

        mapView.getMap().setOnMapStatusChangeListener(mapStatusListener);
    }

    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

            LatLng mapCenter = mapStatus.target;

            // A code-driven move has finished; it is consumed by resetting the flag without
            // touching the selection.
            if (!handleMapChange) {
                handleMapChange = true;
            } else {
                // A finish at the point already selected, such as after the jump in locateUser,
                // changes nothing.
                if (CoordinateUtils.isSame(selectedLocation, mapCenter)) {
                    return;
                }

                if (sheetLayout.isAtMaxHeight()) {
                    setSelectedLocation(mapStatus.target);
                } else {
                    // Dragging the map while the sheet is collapsed expands the sheet instead of
                    // selecting. scrollMapBy clears the flag and it is set back to true here, so
                    // the finish of that scroll is handled as a move; since expand has already set
                    // atMaxHeight, that finish selects the new center.
                    scrollMapBy(0, -halfLayoutHeight / 2);
                    sheetLayout.expand();
                    handleMapChange = true;
                }
            }


        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.iv_back_pick_pos) {
            finish();
        } else if (id == R.id.iv_search_poi) {
            searchFragment.enterSearch();
        } else if (id == R.id.tv_send) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        Intent intent = new Intent();
        // A tapped POI takes precedence over the map center; its address was already stored in
        // address by onItemClick.
        PoiInfo selectedPoi = poiAdapter.getSelectedPoi();

        LatLng latLng;

        if (selectedPoi == null) {
            latLng = selectedLocation;
        } else {
            latLng = selectedPoi.location;
        }

        // With no location fix and no POI chosen there is nothing to send, so the tap is ignored.
        if (latLng != null) {
            String add = address;

            if (TextUtils.isEmpty(address)) {
                add = DEFAULT_ADDRESS;
            }
            // The caller reads the result from the "address", "latitude" and "longitude" extras.
            intent.putExtra("address", add);
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void locateUser() {
        LocationManager.requestLocation(this, new LocationListener() {
            @Override
            public void onLocationResult(LocationInfo locationInfo) {
                // The device fix is passed through GpsCoordinateConverter before it is used on the
                // map.
                if (locationInfo.isSuccess()) {
                    LatLng loc = GpsCoordinateConverter.convert(
                            new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
                    // selectedLocation is set before the jump, so a status change caused by the jump
                    // matches it in the isSame check and returns early. The jump is not animated,
                    // so handleMapChange stays true.
                    selectedLocation = loc;
                    // originLocation is the same object as selectedLocation here; recoverPosition
                    // compares references to tell when the selection has moved away.
                    originLocation = loc;
                    moveMapTo(selectedLocation, false);
                    setSelectedLocation(selectedLocation);
                    // The pin is centered on the device position with anchor 0.5, 0.5.
                    addMarker(originLocation, R.drawable.icon_send_pos_pin, 0.5f, 0.5f);
                } else {
                    // Any failed fix shows the dialog, which closes the picker.
                    showLocationPermissionDialog();
                }
            }
        });
    }

    private void showLocationPermissionDialog() {
        // Not cancelable, so the button, which finishes the activity, is the only way out.
        new AlertDialog.Builder(this).setMessage("请先打开定位权限后再使用本功能")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SendPositionActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void recoverPosition(View view) {
        // Compares references, so this is true once setSelectedLocation has stored any other
        // LatLng object, even one at the same coordinates.
        if (selectedLocation != originLocation) {
            if (sheetLayout.isAtMaxHeight()) {
                // The animated move clears handleMapChange and the flag is set straight back, so
                // the move's finish runs through the map listener and selects the origin there.
                moveMapTo(originLocation);
                handleMapChange = true;
            } else {
                // With the sheet collapsed: jump, then scroll by a quarter of the sheet height,
                // whose cleared flag makes the listener skip its finish; the selection is then set
                // directly.
                moveMapTo(originLocation, false);
                scrollMapBy(0, halfLayoutHeight / 2);
                setSelectedLocation(originLocation);
            }
        }
    }

    /**
     * Anchor 0.5, 1.0 puts the bottom center of the icon on the point.
     */
    public void addMarker(LatLng latLng, @DrawableRes int icon) {
        addMarker(latLng, icon, 0.5f, 1.0f);
    }

    public void addMarker(LatLng latLng, @DrawableRes int icon, float anchorX, float anchorY) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(icon);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .anchor(anchorX, anchorY)
                .icon(bitmap);
        mapView.getMap().addOverlay(option);

    }

    /**
     * Each new selection resets the header address, clears any tapped POI, marks the header row as
     * chosen, reloads nearby POIs and bounces the marker.
     */
    private void setSelectedLocation(LatLng latLng) {
        selectedLocation = latLng;
        requestAddress(selectedLocation);
        poiAdapter.clearSelection();
        selectedRadio.setVisibility(View.VISIBLE);
        searchNearbyPois(selectedLocation);
        startBounceAnimation();
    }

    private void requestAddress(LatLng latLng) {
        // Shows the placeholder until the geocoder answers. The callback parameter shadows the
        // field, so the field is written through SendPositionActivity.this.
        addressText.setText(DEFAULT_ADDRESS);
        address = DEFAULT_ADDRESS;
        geocoder.reverseGeocode(latLng, new PoiSearchPresenter.AddressCallback() {
            @Override
            public void onAddressFound(String address, List<PoiInfo> result) {
                addressText.setText(address);
                SendPositionActivity.this.address = address;
            }
        });
    }

    private void searchNearbyPois(LatLng latLng) {
        geocoder.searchNearby(latLng);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LatLng latLng;
        // Row 0 is the header for the map center, and POI rows are offset by one, so list position
        // 3 is adapter item 2.
        if (position == 0) {
            poiAdapter.select(-1);
            selectedRadio.setVisibility(View.VISIBLE);
            latLng = selectedLocation;
            // The header's current text becomes the address, and it may still be the placeholder.
            address = addressText.getText().toString();
            // Without a fix there is no point to move to, but the header state has already been
            // updated.
            if (latLng == null) {
                return;
            }
        } else {
            selectedRadio.setVisibility(View.GONE);
            poiAdapter.select(position - 1);
            PoiInfo poiInfo = poiAdapter.getItem(position - 1);
            latLng = poiInfo.location;
            address = poiInfo.address;
        }

        // The animated move or scroll clears handleMapChange, so the map change it causes does not
        // replace the tapped selection.
        if (sheetLayout.isAtMaxHeight()) {
            moveMapTo(latLng);
        } else {
            moveMapTo(latLng, false);
            scrollMapBy(0, halfLayoutHeight / 2);
        }
    }

    @Override
    public void onRefresh(View view) {
    }

    @Override
    public void onLoadMore(View view) {
        // More POIs are requested only around an existing selection.
        if (selectedLocation != null) {
            geocoder.loadMore(selectedLocation);
        }
    }

    @Override
    public void showPoiResults(List<PoiInfo> pois, boolean canLoadMore) {
        // A fresh result replaces the list and decides whether loading more is offered.
        poiAdapter.updateData(pois);
        poiListLayout.setPullLoadEnable(canLoadMore);
        poiListLayout.stopRefresh();
    }

    @Override
    public void appendPoiResults(List<PoiInfo> pois, boolean canLoadMore) {
        poiAdapter.appendData(pois);
        poiListLayout.setPullLoadEnable(canLoadMore);
    }

    @Override
    public void stopRefreshing() {
        poiListLayout.stopRefresh();
    }

    @Override
    public void stopLoadingMore() {
        poiListLayout.stopLoadMore();
    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showEmptyView() {
        poiListLayout.showEmptyView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the load callback so it no longer triggers locateUser, then detaches both
        // presenters before the map is destroyed.
        mapView.getMap().setOnMapLoadedCallback(null);
        if (geocoder != null) {
            geocoder.detachView();
        }

        if (searchFragment != null) {
            if (searchFragment.getPresenter() != null) {
                searchFragment.getPresenter().detachView();
            }
        }
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Clears handleMapChange so that the listener skips, once, the status change this scroll ends
     * in.
     */
    public void scrollMapBy(int deltaX, int deltaY) {
        MapStatusUpdate msu = MapStatusUpdateFactory.scrollBy(deltaX, deltaY);
        mapView.getMap().animateMapStatus(msu);
        handleMapChange = false;
    }

    public void moveMapTo(LatLng latLng) {
        moveMapTo(latLng, true);
    }

    /**
     * Only the animated path clears handleMapChange; a direct jump leaves it unchanged.
     */
    public void moveMapTo(LatLng latLng, boolean animated) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);

        if (!animated) {
            mapView.getMap().setMapStatus(msu);
        } else {
            mapView.getMap().animateMapStatus(msu);
            handleMapChange = false;
        }
    }

    public void startBounceAnimation() {
        // The marker view rises 40 pixels and drops back over 300 ms; below Honeycomb nothing
        // runs.
        final long duration = 300L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bounceAnimator = ObjectAnimator.ofFloat(markerView, "translationY", 0, -40, 0);
            bounceAnimator.setRepeatCount(0);
            bounceAnimator.setDuration(duration);
            bounceAnimator.start();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a result picked in the search fragment. The sheet is expanded and the point
     * selected, then the map jumps there without animation, which leaves handleMapChange as it
     * was.
     */
    @EventSubscribe
    @Keep
    public void onSelectLocation(PoiSearchFragment.SelectLocationEvent event) {
        sheetLayout.expand();
        setSelectedLocation(event.location);
        moveMapTo(event.location, false);
    }
}
