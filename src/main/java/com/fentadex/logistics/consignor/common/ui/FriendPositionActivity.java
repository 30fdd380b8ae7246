/*
 * Shows one contact's last known position on a Baidu map or, when the screen is for an SMS
 * location that did not succeed, a failure panel with the reason. onCreate reads the intent first,
 * because the mode from shouldShowLocation decides which views initViews looks up. showPosition
 * then fills the info popup and starts a reverse geocode, and initMap either attaches map
 * listeners or writes the failure reason. In map mode onResume places one marker and zooms to it.
 * The pause and destroy hooks forward to the MapView only in that mode, since in failure mode
 * mapView is never assigned.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

import app.model.Position;
import app.util3.AppConstants;
import app.util4.LoaderIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("SimpleDateFormat")
public class FriendPositionActivity extends CommonActivity {


    @ViewInject(id = R.id.ll_get_location_fail)
            private ViewGroup failLayout;
    @ViewInject(id = R.id.btn_notify_by_phone)
            private Button notifyButton;

    @ViewInject(id = R.id.tv_fail_get_location_detail_message)
            private TextView failMessageView;

    private ViewGroup addressInfoLayout;

    private MapView mapView;   //地图
    BaiduMap baiduMap;
    Marker marker;
    private InfoWindow infoWindow;
    private String friendName;      //好友名字
    private String friendTelephone; //好友号码
    private long locateTime;        //定位时间
    private double latitude;        //纬度
    private double longitude;       //经度
    long friendId;                  //好友id
    private TextView titleView;             //标题View
    private ImageView leftImage;            //左边返回键
    private TextView nameView;              //姓名view
    private TextView telephoneView;         //电话号码view
    private TextView timeView;              //定位时间view
    TextView addressView;           //地址view
    private ViewGroup popView;      //pop布局
    /**
     * 1 means the SMS location succeeded; other values are failure codes that showFailReason turns
     * into text.
     */
    private int smsResult = 0;      //短信定位结果
    private boolean isViewSms = false;   //查看的位置是否是短信定位的,即通过Y确认过的定位号码

    private String driverNumber = "";   //车主电话

    /**
     * Raw list of Position objects. It is filled only in map mode, and onResume reads only index
     * 0.
     */
    private LinkedList positions = new LinkedList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: readIntent sets the flags that choose the mode, initViews needs
        // that mode, and showPosition and initMap need the views that initViews finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_position);
        readIntent();
        initViews();
        showPosition();
        initMap();
    }

    private boolean shouldShowLocation() {
        // True for a normal position view, or for an SMS view whose result is 1. The same test is
        // repeated inline in readIntent, initMap and onResume, so all of them pick the same mode.
        return !isViewSms || smsResult == 1;
    }

    private void showPosition() {
        if (shouldShowLocation()) {
            nameView.setText(getString(R.string.friend_name_format, friendName));
            telephoneView.setText(getString(R.string.friend_telephone_format, friendTelephone));

            // Pattern such as "yyyy-MM-dd,HH:mm:ss" with a comma between date and time, formatted
            // in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
            Date locateTimeDate = new Date(locateTime);
            String locateTimeString = format.format(locateTimeDate);

            timeView.setText(getString(R.string.friend_position_time_format, locateTimeString));
            addressInfoLayout.setVisibility(View.VISIBLE);

            // The address is resolved asynchronously, and AddressResolveCallback receives the
            // result. Note that longitude is passed before latitude.
            new ReverseGeoLocator(this)
                    .locateWithCallback(LoaderIds.nextId(), longitude, latitude, new AddressResolveCallback(this));

            // The popup is not attached to any window yet, so it is re-measured and redrawn after
            // its texts change.
            popView.requestLayout();
            popView.invalidate();
        } else {
            // In failure mode only the address panel is hidden. The popup and map fields stay
            // null.
            addressInfoLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        if (!shouldShowLocation()) {
            // The views are looked up again here even though these fields carry ViewInject
            // annotations.
            failLayout = (ViewGroup) findViewById(R.id.ll_get_location_fail);
            notifyButton = (Button) findViewById(R.id.btn_notify_by_phone);
            failLayout.setVisibility(View.VISIBLE);

            // The driver number rides on the button as its tag for TagClickListener. It may be
            // null if the intent has no "driver_number".
            notifyButton.setTag(driverNumber);
            notifyButton.setOnClickListener(new TagClickListener(this));

            failMessageView = (TextView) findViewById(R.id.tv_fail_get_location_detail_message);
            failMessageView.setText("无法获取该车主位置，请该车主务必打开手机并回复短信“Y”同意畅达短信定位!");
            // The map is hidden and mapView stays null, so every later mapView call has to check
            // the mode.
            findViewById(R.id.map).setVisibility(View.GONE);

            findViewById(R.id.btn_confirm).setOnClickListener(new CloseActivityClickListener(this));
        } else {
            mapView = (MapView) findViewById(R.id.map);
            mapView.setVisibility(View.VISIBLE);
            // The popup is inflated without a parent. It is used later as the InfoWindow content
            // in createInfoWindow.
            popView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_position_pop, null);
            nameView = (TextView) popView.findViewById(R.id.tv_name);
            telephoneView = (TextView) popView.findViewById(R.id.tv_telephone);
            timeView = (TextView) popView.findViewById(R.id.tv_time);
            addressView = (TextView) popView.findViewById(R.id.tv_address);
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        leftImage = (ImageView) findViewById(R.id.btn_title_left_img);
        titleView.setText(getString(R.string.friend_position_title));
        leftImage.setOnClickListener(new ExitClickListener(this));

        // Looked up in both modes because showPosition toggles this panel's visibility either way.
        addressInfoLayout = (ViewGroup) findViewById(R.id.ll_address_info);
        addressView = (TextView) findViewById(R.id.tv_address);
    }


    protected void deleteFriend() {
        new DeleteFriendTask(this, this).execute();
    }

    private void readIntent() {
        // Read before anything else, because every mode check depends on these two values.
        isViewSms = getIntent().getBooleanExtra("is_view_sms_location", false);
        smsResult = getIntent().getIntExtra("sms_result", 0);
        driverNumber = getIntent().getStringExtra("driver_number");

        if (!isViewSms || smsResult == 1) {

            friendName = getIntent().getStringExtra(AppConstants.friendNameKey);   //联系人名字
            // Fixed coordinates are used when the intent has no position. A missing time falls
            // back to now, and a missing id falls back to 0.
            latitude = getIntent().getDoubleExtra(AppConstants.positionLatitudeKey, 39.90403);   //实时纬度
            longitude = getIntent().getDoubleExtra(AppConstants.positionLongitudeKey, 116.407525); //实时经度
            friendTelephone = getIntent().getStringExtra(AppConstants.friendTelephoneKey);
            locateTime = getIntent().getLongExtra(AppConstants.locateTimeKey, Calendar.getInstance().getTimeInMillis());
            friendId = getIntent().getLongExtra(AppConstants.idKey, 0);

            Calendar fallBackTime = Calendar.getInstance();
            fallBackTime.add(Calendar.MONTH, -1);
            // The position gets a fresh loader id and a last argument of 0. onResume reads it to
            // place the marker.
            Position position = new Position(LoaderIds.nextId(),friendId,locateTime, latitude, longitude, 0);
            positions.add(position);
        }
    }

    /**
     * Codes -2, -1, 0 and 3 reveal the confirm button. Code 2 reveals the phone-notify button
     * instead. Any other code leaves only the error_reason prefix and reveals no button. For
     * example, smsResult 2 gives the prefix plus the "not yet replied Y" text.
     */
    private void showFailReason(int failReason) {
        String failReasonMessage = getString(R.string.error_reason);
        switch (failReason) {
            case -2:
                failReasonMessage += "用户关机或不在服务区，请稍后再试";
                findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
                break;
            case -1:
                failReasonMessage += "用户主动拒绝或已被拉入黑名单";
                findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
                break;
            case 0:
                failReasonMessage += "服务器未向用户发送定位短信";
                findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
                break;
            case 2:
                failReasonMessage += "用户尚未回复Y，请该车主务必打开手机并回复短信“Y”同意畅达短信定位!";
                findViewById(R.id.btn_notify_by_phone).setVisibility(View.VISIBLE);
                break;
            case 3:
                failReasonMessage += "用户可能已经回复Y，但尚未验证，请稍后再试";
                findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
                break;
        }
        failMessageView.setText(failReasonMessage);
    }

    /**
     * 初始化地图。<br>
     * 短信定位失败时显示失败原因，否则获取地图对象并设置监听。<br>
     */
    private void initMap() {

        // Same condition as !shouldShowLocation(). In this branch mapView is null, so the map must
        // not be touched.
        if (isViewSms && smsResult != 1) {
            // 短信定位失败，显示失败原因
            showFailReason(smsResult);
        } else {
            // 如果地图对象为空，则获取地图对象。
            if (baiduMap == null) {
                // Guarded by null so the map object and its listeners are set up only once.
                baiduMap = mapView.getMap();
                baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
                baiduMap.setOnMapClickListener(new MapClickListener(this));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟自动页面统计
        MobclickAgent.onResume(this);

        if (!isViewSms || smsResult == 1) {
            // Forwarded to the MapView only in map mode, because otherwise the view was never
            // looked up.
            mapView.onResume();

            // 地图位置图标
            Position position = (Position) positions.get(0);
            LatLng point = new LatLng(position.getLat(), position.getLon());
            MarkerOptions mo = new MarkerOptions();
            mo.position(point);
            mo.visible(true);
            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_location));   // 设置自定义覆盖物图标
            // The old marker is removed so that repeated resumes leave exactly one marker on the
            // map.
            if (marker != null) {
                marker.remove();
            }
            marker = (Marker) baiduMap.addOverlay(mo);    // 在地图上添加覆盖物
            // This replaces the marker listener that initMap set, so SelfMarkerClickListener
            // handles marker taps from the first resume on.
            baiduMap.setOnMarkerClickListener(new SelfMarkerClickListener(this));

            // 更新地图显示范围
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 10.0f);
            if (u != null)
                baiduMap.setMapStatus(u);
            mapView.invalidate();   // 刷新地图.
        }
    }

    /**
     * The window is created lazily with the first point and a y offset of 0. Later calls return
     * that same window and ignore their point.
     */
    protected InfoWindow createInfoWindow(LatLng point) {
        if (infoWindow == null) {
            infoWindow = new InfoWindow(popView, point, 0);
        }
        return infoWindow;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟自动页面统计
        MobclickAgent.onPause(this);
        if (shouldShowLocation()) {
            mapView.onPause();
        }
    }

    /**
     * view转换为Bitmap
     */
    public Bitmap viewToBitmap(View addViewContent) {
        // Measuring with UNSPECIFIED lets the view take its natural size, which then sets the
        // layout bounds and the bitmap size.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        // Returns the view's own drawing cache rather than a separate bitmap.
        return addViewContent.getDrawingCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same mode guard as onPause, because mapView is null in failure mode.
        if (shouldShowLocation()) {
            mapView.onDestroy();
        }
    }
}
