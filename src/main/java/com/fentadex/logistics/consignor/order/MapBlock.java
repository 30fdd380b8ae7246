/*
 * Shows an order's driver track on a Baidu map, with an address line, a locate-time line and an
 * accurate-locate button. Track data comes from a PositionLogsResp: Helper parses its position-log
 * strings into converted map points and packs them into a DrawMapObjs, and composeMap turns that
 * holder into overlays and camera moves. setLocationInfo reverse-geocodes a chosen point, and the
 * geoCoder listener writes the address into tvAddr later. Tapping the button calls
 * LocateApi.accurate and overlays the returned point on the stored route. The host must call
 * fillData before any click or addPos2Route call, because those read mModel, and must forward
 * onCreate, onResume, onPause and onDestroy to the map.
 */
package com.fentadex.logistics.consignor.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ContextCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ApiCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.NumberUtil;

import locate.LocateApi;
import locate.LocateResult;
import locate.LocateTimesResult;
import locate.ResultHelper;

import app.util4.UiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 显示地址轨迹
 */
public class MapBlock extends LinearLayout implements View.OnClickListener {
    private TextureMapView mMapView;

    private TextView tvAddr;
    private TextView tvLocTime;
    private TextView tvLocAccurate;

    private GeoCoder geoCoder;

    private OrderDetailModel mModel;
    /**
     * Set only through setRouteResp. hasRoute, addPos2Route and addAccuratePos2Route read it, but
     * drawRoute(PositionLogsResp) does not store the response it draws.
     */
    private PositionLogsResp mRoute;

    /**
     * Locate count from the server. getLocateTimes and a successful accurate locate set it, and it
     * is shown in the button label "精准定位(%s次)".
     */
    private int mLocTimes = 0;

    public MapBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If inflating the layout throws, the error is printed and logged rather than rethrown.
        try {
            View.inflate(context, R.layout.block_order_map, this);
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtil.log("wtf", "百度地图异常");
        }
        setOrientation(VERTICAL);

        mMapView = (TextureMapView) findViewById(R.id.map);
        mMapView.showZoomControls(false);
        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);

        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvLocTime = (TextView) findViewById(R.id.tv_loc_time);
        tvLocAccurate = (TextView) findViewById(R.id.tv_loc_accurate);

        // One geocoder per view, released in onDestroy.
        geoCoder = GeoCoder.newInstance();

        tvLocAccurate.setOnClickListener(this);

        // Reverse-geocode results arrive here, separate from the setLocationInfo call that asked
        // for them. A null result or an empty address shows a fallback text. Forward geocoding is
        // not used.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || TextUtils.isEmpty(result.getAddress())) {
                    tvAddr.setText("无法解析位置");
                } else {
                    tvAddr.setText(result.getAddress());
                }
            }
        });
    }

    /**
     * The listener goes on the map's first child. While a gesture is in progress the ScrollView is
     * told not to intercept, so a drag pans the map. On ACTION_UP or ACTION_CANCEL interception is
     * allowed again. It returns false, so the map still gets the event.
     */
    public void setConflictHolder(final ScrollView scrollView) {
        //地图控件冲突，通过添加触摸监听，改变父View拦截touch事件，是父ScrollView不会上下滚动
        mMapView.getChildAt(0).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    public void fillData(OrderDetailModel model) {
        this.mModel = model;
        // The cargo user id, not the driver id, is used to look up the locate count.
        getLocateTimes(mModel.cargoUserId);
    }

    public void onCreate(Context context, Bundle bundle) {
        mMapView.onCreate(context, bundle);
    }

    /**
     * Also releases geoCoder, so setLocationInfo must not run after this.
     */
    public void onDestroy() {
        mMapView.onDestroy();
        geoCoder.destroy();
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_loc_accurate) {
            locateAccurately(mModel.driverId);
        }
    }

    /**
     * True when the stored response has at least one log string. A log string that parses to no
     * points still counts, so Helper.getDrawMapObjs(mRoute) can return null even while this is
     * true.
     */
    public boolean hasRoute() {
        return mRoute != null && mRoute.positionLogs != null && mRoute.positionLogs.size() > 0;
    }

    public void hideIfHasNoRoute() {
        if (!hasRoute()) {
            setVisibility(View.GONE);
        }
    }

    public void showIfHasRoute() {
        if (hasRoute()) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setRouteResp(PositionLogsResp routeResp) {
        this.mRoute = routeResp;
    }

    /**
     * Draws resp without storing it in mRoute. The address comes from the car point if there is
     * one, otherwise from the unload point. A zero lastLocateTime, or no parsable point, leaves
     * the address and time labels unchanged.
     */
    public void drawRoute(PositionLogsResp resp) {
        DrawMapObjs mapObjs = Helper.getDrawMapObjs(resp);
        composeMap(mapObjs);
        if (resp.lastLocateTime != 0 && mapObjs != null) {
            if (mapObjs.carPoint != null) {
                setLocationInfo(mapObjs.carPoint, resp.lastLocateTime);
            } else if (mapObjs.unLoadPoint != null) {
                setLocationInfo(mapObjs.unLoadPoint, resp.lastLocateTime);
            } else {
                setLocationInfo(null, System.currentTimeMillis());
            }
        }
    }

    /**
     * With a usable stored route, pos is appended as the route's last point and becomes the car
     * point. centerPoint is cleared, so composeMap only fits the widened bounds. Without a route,
     * only a current-position marker, the truck-number window and a centering move are drawn.
     */
    public void addPos2Route(LatLng pos) {
        DrawMapObjs mapObjs = Helper.getDrawMapObjs(mRoute, pos);
        if (mapObjs != null) {
            composeMap(mapObjs);
        } else {
            clearOverlay();
            addMarker(Helper.convertMapAxis(pos), R.drawable.icon_waybill_current);
            addInfoWindow(mModel.driverTrucknumber, Helper.convertMapAxis(pos));
            adjustMapCenter(Helper.convertMapAxis(pos));
        }
    }

    /**
     * The accurate point is not added to the polyline. carPoint is cleared so composeMap draws no
     * car marker at the route end. The map centers on pos, and the bounds are widened to include
     * it.
     */
    public void addAccuratePos2Route(LatLng pos) {
        DrawMapObjs mapObjs = Helper.getDrawMapObjs(mRoute);
        if (mapObjs != null) {
            mapObjs.carPoint = null;
            mapObjs.centerPoint = Helper.convertMapAxis(pos);
            mapObjs.mapBoundsBuilder.include(Helper.convertMapAxis(pos));
            composeMap(mapObjs);
        } else {
            clearOverlay();
            adjustMapCenter(Helper.convertMapAxis(pos));
        }
        // The marker and window are added after the branch because both composeMap and
        // clearOverlay remove every overlay first. pos is raw and is converted here.
        addMarker(Helper.convertMapAxis(pos), R.drawable.icon_waybill_current);
        addInfoWindow(mModel.driverTrucknumber, Helper.convertMapAxis(pos));
    }

    /**
     * locateTime <= 0 hides the time line. Callers pass an already converted point, which goes to
     * the geocoder unchanged.
     */
    public void setLocationInfo(LatLng location, long locateTime) {
        if (locateTime > 0) {
            tvLocTime.setVisibility(VISIBLE);
            tvLocTime.setText(String.format("定位时间: %s", DateUtil.formatDateTime(locateTime)));
        } else {
            tvLocTime.setVisibility(GONE);
        }

        if (location != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
        } else {
            tvAddr.setText("未知的定位信息");
        }
    }

    /**
     * Layers are added in this order: route line, start pin, node dots, destination pin, then the
     * car pin with the truck-number window. The centering animation starts at once, but
     * adjustMapBounds runs 500 ms later, so the bounds fit is applied after it when both are set.
     * A null mapObjs leaves the map as it is.
     */
    public void composeMap(DrawMapObjs mapObjs) {
        if (mapObjs != null) {
            clearOverlay();
            if (mapObjs.route != null && mapObjs.route.size() > 0) {
                drawRoute(mapObjs.route);
            }

            if (mapObjs.initialPoint != null) {
                addMarker(mapObjs.initialPoint, R.drawable.icon_waybill_initial_position);
            }
            if (mapObjs.nodes != null) {
                for (LatLng node : mapObjs.nodes) {
                    addMarker(node, R.drawable.icon_waybill_node, 0.5f, 0.5f);
                }
            }

            if (mapObjs.unLoadPoint != null) {
                addMarker(mapObjs.unLoadPoint, R.drawable.icon_waybill_destination);
            }

            if (mapObjs.carPoint != null) {
                addMarker(mapObjs.carPoint, R.drawable.icon_waybill_current);
                addInfoWindow(mModel.driverTrucknumber, mapObjs.carPoint);
            }

            if (mapObjs.centerPoint != null) {
                adjustMapCenter(mapObjs.centerPoint);
            }

            if (mapObjs.mapBoundsBuilder != null) {
                adjustMapBounds(mapObjs.mapBoundsBuilder.build());
            }
        }
    }

    /**
     * A polyline needs at least two points, so a one-point route draws only markers. Width is 14
     * dp, dotted, with the asset texture.
     */
    private void drawRoute(List<LatLng> route) {
        if (route != null && route.size() >= 2) {
            OverlayOptions ooPolyline = new PolylineOptions()
                    .width(DensityUtil.dp2px(getContext(), 14.0f))
                    .points(route)
                    .customTexture(BitmapDescriptorFactory.fromAsset("texture_route.png"))
                    .dottedLine(true);
            mMapView.getMap().addOverlay(ooPolyline);
        }
    }

    public void addMarker(LatLng latLng, @DrawableRes int drawableRes) {
        // Anchor (0.5, 1.0) puts the icon's bottom-center on the point, like a pin. Node markers
        // use (0.5, 0.5) so they sit centered.
        addMarker(latLng, drawableRes, 0.5f, 1.0f);
    }

    public void addMarker(LatLng latLng, @DrawableRes int drawableRes,
                          float xAnchor, float yAnchor) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(drawableRes);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .anchor(xAnchor, yAnchor)
                .icon(bitmap);
        mMapView.getMap().addOverlay(option);
    }

    public void addDot(LatLng latLng, int radius, @ColorInt int color) {
        DotOptions dotOptions = new DotOptions().center(latLng).color(color).radius(radius);
        mMapView.getMap().addOverlay(dotOptions);
    }

    /**
     * An empty or null text hides the info window instead of showing one. The -55 y offset lifts
     * the label above the marker. Padding is 10 px on each side.
     */
    public void addInfoWindow(String text, LatLng latLng) {
        BaiduMap baiduMap = mMapView.getMap();
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(0xffffffff);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
            textView.setBackgroundResource(R.drawable.bg_map_marker);

            InfoWindow infoWindow = new InfoWindow(textView, latLng, -55);
            baiduMap.showInfoWindow(infoWindow);
        } else {
            baiduMap.hideInfoWindow();
        }
    }

    public void adjustMapCenter(LatLng latLng) {
        MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(latLng);
        mMapView.getMap().animateMapStatus(center);
    }

    /**
     * Waits 500 ms before fitting the bounds, then skips the move if the context is no longer
     * alive by that time.
     */
    public void adjustMapBounds(final LatLngBounds bounds) {
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextUtil.isAlive(getContext())) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds);
                    mMapView.getMap().animateMapStatus(update);
                }
            }
        }, 500);
    }

    public void clearOverlay() {
        mMapView.getMap().clear();
    }


    /**
     * The button is disabled and shows "定位中..." while the request runs. onComplete restores it
     * with the current mLocTimes. driverId comes from mModel, so fillData must have run.
     */
    private void locateAccurately(final long driverId) {
        tvLocAccurate.setText("定位中...");
        tvLocAccurate.setEnabled(false);
        LocateApi.accurate(driverId, 0).enqueue(new ContextCallback<LocateResult>(getContext()) {
            @Override
            protected void onComplete() {
                super.onComplete();
                tvLocAccurate.setEnabled(true);
                tvLocAccurate.setText(String.format("精准定位(%s次)", mLocTimes));
            }

            @Override
            protected void onSuccessResponse(LocateResult resp) {
                if (!ContextUtil.isAlive(MapBlock.this.getContext())) {
                    return;
                }
                // A non-empty message or a false isSuccess is a business failure. A message that
                // calls for enabling posts NeedEnableEvent, and any other message is shown as a
                // toast. Otherwise the count is updated and the raw point is drawn.
                // addAccuratePos2Route converts the point itself, so only setLocationInfo gets a
                // point converted here.
                if (!ResultHelper.isEmpty(resp.message) || !resp.isSuccess()) {
                    if (ResultHelper.isNeedEnable(resp.message)) {
                        EventBus.getInstance().post(new OrderStatusBlock.NeedEnableEvent());
                    } else {
                        String message = ResultHelper.message(resp.message);
                        UiUtils.showToast(MapBlock.this.getContext(), message);
                    }
                } else {
                    mLocTimes = resp.locateTimes;
                    addAccuratePos2Route(new LatLng(resp.lat, resp.lng));
                    setLocationInfo(Helper.convertMapAxis(new LatLng(resp.lat, resp.lng)), resp.locateTime);
                }
            }

            @Override
            public void onFailure(Call<LocateResult> call, Throwable t) {
                // The failure is logged with the driver id before the default handling runs.
                ErrorLogger.getInstance().module("orders").event("acc_locate").
                        param("driverId", driverId).error(t).send();
                super.onFailure(call, t);
            }

            @Override
            protected boolean handleErrorResultResponse(Call<LocateResult> call,
                                                        Response<LocateResult> response) {
                tvLocAccurate.setText(String.format("精准定位(%s次)", mLocTimes));
                // -4 posts NeedRenewalEvent, -18 opens the no-times page, -17 shows an unavailable
                // toast, and any other code shows a generic failure toast. The -18 branch casts
                // the context to Activity, so the view must live in an Activity. Returning true
                // tells ContextCallback the response has been handled.
                switch (response.body().getResult()) {
                    case -4:
                        EventBus.getInstance().post(new OrderStatusBlock.NeedRenewalEvent());
                        break;
                    case -18:
                        UiUtils.openVipNoTimesPage((Activity) MapBlock.this.getContext());
                        break;
                    case -17:
                        UiUtils.showToast(MapBlock.this.getContext(), "此功能暂时不可用！");
                        break;
                    default:
                        UiUtils.showToast(MapBlock.this.getContext(), "精准定位失败");
                        break;
                }
                return true;
            }
        });
    }

    private void getLocateTimes(long userId) {
        LocateApi.locateTimes(userId).enqueue(new ApiCallback<LocateTimesResult>() {
            @Override
            protected void onSuccessResponse(LocateTimesResult resp) {
                super.onSuccessResponse(resp);
                mLocTimes = resp.locateTimes;
                tvLocAccurate.setText(String.format("精准定位(%s次)", mLocTimes));
            }

            @Override
            public void onFailure(Call<LocateTimesResult> call, Throwable t) {
                super.onFailure(call, t);
                // If the count can't be fetched, the accurate-locate button is hidden entirely.
                tvLocAccurate.setVisibility(GONE);
            }
        });
    }


    /**
     * Position strings hold "lng,lat" pairs: index 1 is latitude and index 0 is longitude. For
     * example, "120.1,30.2" becomes LatLng(30.2, 120.1) before conversion. Every parsed point goes
     * through convertMapAxis.
     */
    public static class Helper {
        public static LatLng split(String centerPos) {
            // There is no length check, so a centerPos without a comma throws
            // ArrayIndexOutOfBoundsException.
            String[] centerPosStrs = centerPos.split(",");
            return convertMapAxis(new LatLng(NumberUtil.parseDouble(centerPosStrs[1]),
                    NumberUtil.parseDouble(centerPosStrs[0])));
        }


        @NonNull
        public static List<LatLng> parse(String logItem) {
            List<LatLng> latLngs = new ArrayList<>();
            if (!TextUtils.isEmpty(logItem)) {
                // Points are separated by ';'. A point with fewer than two comma fields is
                // skipped, and a null or empty string gives an empty list.
                String[] latlngs = logItem.split(";");
                for (String latlng : latlngs) {
                    String[] coordinate = latlng.split(",");
                    if (coordinate.length >= 2) {
                        LatLng coordinateItem = new LatLng(NumberUtil.parseDouble(coordinate[1]),
                                NumberUtil.parseDouble(coordinate[0]));
                        latLngs.add(convertMapAxis(coordinateItem));
                    }
                }
            }
            return latLngs;
        }

        /**
         * Adds the car position on top of the base objects. It is appended to the route, becomes
         * carPoint and widens the bounds. centerPoint is cleared so the map fits the bounds
         * instead of centering. If unloadFlag was set, unLoadPoint stays as well. The input must
         * be unconverted.
         */
        @Nullable
        public static DrawMapObjs getDrawMapObjs(PositionLogsResp resp, LatLng carLatLng) {
            DrawMapObjs mapObjs = Helper.getDrawMapObjs(resp);
            if (mapObjs != null) {
                mapObjs.route.add(Helper.convertMapAxis(carLatLng));
                mapObjs.carPoint = Helper.convertMapAxis(carLatLng);
                mapObjs.centerPoint = null;
                mapObjs.mapBoundsBuilder.include(Helper.convertMapAxis(carLatLng));
            }
            return mapObjs;
        }

        @Nullable
        public static DrawMapObjs getDrawMapObjs(PositionLogsResp resp) {
            // All logs are joined into one route. After every log except the last, the current
            // route end becomes a node, marking the join between segments. For example, logs "a;b"
            // and "c" give route [a, b, c] and nodes [b]. An empty middle log repeats the previous
            // end as a node.
            if (resp == null || resp.positionLogs == null || resp.positionLogs.size() <= 0) {
                return null;
            }
            List<LatLng> route = new ArrayList<>();
            List<LatLng> nodes = new ArrayList<>();
            LatLngBounds.Builder mapBoundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < resp.positionLogs.size(); i++) {
                route.addAll(Helper.parse(resp.positionLogs.get(i)));
                if (i != resp.positionLogs.size() - 1 && !route.isEmpty()) {
                    nodes.add(route.get(route.size() - 1));
                }
            }
            for (LatLng latLng : route) {
                mapBoundsBuilder.include(latLng);
            }

            DrawMapObjs drawMapObjs = new DrawMapObjs();
            drawMapObjs.route = route;
            drawMapObjs.nodes = nodes;
            // Null when no log held a parsable point. Otherwise the first point is the start and
            // the last point is the unload point when unloadFlag is set, else the car point. The
            // center is centerPos if given, otherwise the last point.
            if (route.size() == 0) return null;
            drawMapObjs.initialPoint = route.get(0);
            if (resp.unloadFlag) {
                drawMapObjs.unLoadPoint = route.get(route.size() - 1);
            } else {
                drawMapObjs.carPoint = route.get(route.size() - 1);
            }
            if (TextUtils.isEmpty(resp.centerPos)) {
                drawMapObjs.centerPoint = route.get(route.size() - 1);
            } else {
                drawMapObjs.centerPoint = Helper.split(resp.centerPos);
            }
            drawMapObjs.mapBoundsBuilder = mapBoundsBuilder;
            return drawMapObjs;
        }

        /**
         * Converts from the SDK's COMMON coordinate type into the map's coordinates, using a new
         * converter per call. A point must pass through here exactly once before drawing.
         */
        public static LatLng convertMapAxis(LatLng fromLatLng) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(fromLatLng);
            return converter.convert();
        }
    }


    /**
     * Holds one draw's data, all in converted coordinates. composeMap skips any null field.
     * Callers may change fields before composing, as the add*Pos2Route methods do.
     */
    static class DrawMapObjs {
        /**
         * 路线
         */
        public List<LatLng> route;

        /**
         * 初始点
         */
        public LatLng initialPoint;

        /**
         * 中间节点
         */
        public List<LatLng> nodes;

        /**
         * 卸货点
         */
        public LatLng unLoadPoint;

        /**
         * 当前点
         */
        public LatLng carPoint;

        /**
         * 中心坐标
         */
        public LatLng centerPoint;

        /**
         * 最大覆盖范围
         */
        public LatLngBounds.Builder mapBoundsBuilder;

    }
}
