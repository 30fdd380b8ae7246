/*
 * Displays one order's details: a cursor loader queries the deal content URI for the intent's
 * orderId, and the first matching row is bound into the injected views. bindOrder runs on every
 * load result. It recomputes the title, fee label, section visibility and title-bar action from
 * the order type and the stored user type. For user type 2 on order types 1 or 5 it also starts a
 * one-shot driver-locating task. showLocationMarker, showLocateError and showLocateTimeout draw
 * either a located position or a failure, and the timeout path hands off to a separate screen
 * whose result decides whether to retry, open full info or close.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CustomScrollView;
import com.fentadex.logistics.consignor.common.ui.widget.PrograssImageView;
import com.fentadex.logistics.consignor.common.ui.widget.RoundAngleRectMapView;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;
import com.fentadex.logistics.consignor.uis.EvaluateActivity;
import com.fentadex.logistics.consignor.uis.ViewOrderFullInfoActivity;
import com.fentadex.logistics.consignor.uis.ViewOrderTimeOutInfoActivity;

import app.confirm.TransportInfo;
import app.model.AppPrefs;
import app.model.DealInfo;
import app.region.CityRepository;
import app.util2.ScreenInfo;
import app.util2.DateFormatter;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.UiUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ViewOrderInfoActivity extends CommonFragmentActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Result code the timeout-info screen may return; onActivityResult maps it to opening the
     * full-info screen.
     */
    private static final int RESULT_OPEN_FULL_INFO = 10;

    @ViewInject(id = R.id.tv_consignor_company_name)
    private TextView companyNameText;
    @ViewInject(id = R.id.tv_order_total_fee)
    private TextView totalFeeText;
    @ViewInject(id = R.id.btn_title_right_text)
    private Button rightButton;
    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView leftImage;
    @ViewInject(id = R.id.tv_title)
    private TextView titleText;
    @ViewInject(id = R.id.tv_order_location)
    TextView locationText;
    @ViewInject(id = R.id.img_location_flag)
    ImageView locationFlagImage;
    @ViewInject(id = R.id.layout_rating)
    private ViewGroup ratingLayout;
    @ViewInject(id = R.id.img_line)
    private ImageView lineImage;
    @ViewInject(id = R.id.ll_consignor_info)
    private ViewGroup consignorInfoLayout;
    @ViewInject(id = R.id.ll_get_location_fail)
    private ViewGroup locateFailLayout;
    @ViewInject(id = R.id.tv_fail_get_location_detail_message)
    private TextView locateFailDetailText;
    @ViewInject(id = R.id.tv_locate_fail_title)
    private TextView locateFailTitleText;
    @ViewInject(id = R.id.btn_refresh_location)
    private Button refreshLocationButton;
    @ViewInject(id = R.id.tv_carrier_name_phone)
    private TextView carrierNamePhoneText;
    @ViewInject(id = R.id.map)
    private RoundAngleRectMapView mapView;

    BaiduMap baiduMap;
    @ViewInject(id = R.id.sv)
    private CustomScrollView scrollView;

    @ViewInject(id = R.id.tv_comment)
    private TextView commentText;

    /**
     * Set from the "is_from_notify_carrier" extra; when true, back navigation goes to the
     * deal-record list instead of the previous screen.
     */
    private boolean fromNotifyCarrier;

    @ViewInject(id = R.id.img_progress)
    PrograssImageView progressImage;

    @ViewInject(id = R.id.tv_total_fee_tag)
    private TextView totalFeeTagText;

    /**
     * One-shot guard for locateOrder, so repeated loader results start locating at most once; only
     * the timeout screen's OK result clears it.
     */
    boolean locateDone;

    @ViewInject(id = R.id.btn_contact_driver)
    private View contactDriverButton;

    @ViewInject(id = R.id.tv_evaluate)
    private TextView evaluateText;

    long orderId;
    long userId;

    String markerTitle;
    @ViewInject(id = R.id.tv_order_number)
    private TextView orderNumberText;
    @ViewInject(id = R.id.tv_time)
    private TextView timeText;
    @ViewInject(id = R.id.tv_order_info_summary)
    private TextView summaryText;
    @ViewInject(id = R.id.img_carrier_recent_avatar)
    private UserAvatarImageView carrierAvatarView;
    @ViewInject(id = R.id.img_consignor_recent_avatar)
    private UserAvatarImageView consignorAvatarView;
    @ViewInject(id = R.id.tv_carrier_name)
    private TextView carrierNameText;
    @ViewInject(id = R.id.tv_carrier_id_number)
    private TextView carrierIdNumberText;
    @ViewInject(id = R.id.tv_carrier_truck_number)
    private TextView carrierTruckNumberText;
    @ViewInject(id = R.id.tv_consignor_name)
    private TextView consignorNameText;
    @ViewInject(id = R.id.tv_consignor_address)
    private TextView consignorAddressText;
    Long geoRequestId = 12302l;
    private static final int REQUEST_TIMEOUT_INFO = 100;

    /**
     * Stays -1 until bindOrder has run once; openEvaluateIfLoaded uses this to ignore taps before
     * any row is shown.
     */
    long loadedOrderId = -1;
    private final int mode = 0;

    /**
     * Holds the most recently bound row; each new cursor result replaces it.
     */
    DealInfo dealInfo = null;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose _order_id matches the orderId read in onCreate. onCreate runs before
        // onStart creates the loader, so orderId is already set; a missing extra leaves it 0.
        return new CursorLoader(getBaseContext(), DealInfo.contentUri, null,
                "_order_id=?", new String[]{orderId + ""}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        bindCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // With a null cursor, bindCursor does nothing, so the views keep their last bound values
        // after a reset.
        bindCursor(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order_info);

        // Fills every @ViewInject field from the layout. It must run after setContentView and
        // before any field is touched below, or those fields are still null.
        FinalActivity.initInjectedView(this);

        readIntentExtras();

        titleText.setText(R.string.order_specific_info_title);
        // User type 2 is the same value bindOrder treats as the consignor; for it, the consignor
        // block and its divider are hidden.
        if (AppPrefs.getUserType() == 2) {
            lineImage.setVisibility(View.GONE);
            consignorInfoLayout.setVisibility(View.GONE);
        }

        // The map and its click listener are set up only once per activity instance.
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
            baiduMap.setOnMapClickListener(new OrderMapClickListener(this));
        }

        progressImage.setRotateBitmap(R.drawable.img_progress_green);
        progressImage.setForgroundBitmap(R.drawable.img_location_green);

        leftImage.setOnClickListener(new OrderInfoBackListener(this));

        contactDriverButton.setOnClickListener(new ContactDriverClickListener(this));
    }


    @Override
    public void onBackPressed() {
        // finish comes first so this screen leaves the back stack before the record list opens.
        if (fromNotifyCarrier) {
            finish();
            startActivity(new Intent(this, MyDealRecordsListActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loader id 0 is reused across restarts, so initLoader reconnects to the existing loader
        // and redelivers its last cursor instead of creating a new query.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // LoadOrderTask is started on every resume, not only on first creation.
        loadOrder();

        mapView.resumeMap();
        progressImage.startSpin();

        UiUtils.hideKeyboard(this, null);
    }

    final void locateOrder() {
        // Requires user type 2 and a positive userId; a missing "userId" extra (default 0) means
        // locating never starts.
        if (!locateDone && AppPrefs.getUserType() == 2
                && userId > 0) {
            // The flag is set before the task starts, so a second bind arriving while the task
            // runs does not launch another one.
            locateDone = true;
            new LocateOrderTask(this, this).execute();
        }
    }

    protected void showLocateTimeout() {
        // Unlike showLocateError, the refresh button is hidden here; retrying goes through the
        // timeout screen opened below.
        locateFailLayout.setVisibility(View.VISIBLE);
        refreshLocationButton.setVisibility(View.GONE);
        locateFailDetailText.setText("超过定位期限，定位失败!");

        openTimeOutInfo();
    }

    public void showLocationMarker(LatLng coordinate) {
        // Anchor (0.5, 1) puts the bottom-centre of the pin icon on the coordinate, so the tip
        // points at the location.
        OverlayOptions overlayOptions = new MarkerOptions()
                .anchor(0.5f, 1)
                .position(coordinate).draggable(false)
                .title(markerTitle)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_location));
        Marker marker = (Marker) baiduMap.addOverlay(overlayOptions);
        // createInfoWindow returns null when markerTitle is empty, so then only the marker is
        // drawn with no popup.
        if (null != createInfoWindow(marker)) {
            InfoWindow customInfoWindow = createInfoWindow(marker);
            baiduMap.showInfoWindow(customInfoWindow);
        }
    }

    /**
     * A null transportInfo gives the generic message. A count of 1 means the phone is unreachable.
     * Any other count means the driver has not authorised locating. A non-empty reply number is
     * inserted as 至(number).
     */
    void showLocateError(TransportInfo transportInfo) {
        locateFailLayout.setVisibility(View.VISIBLE);
        refreshLocationButton.setVisibility(View.VISIBLE);
        // A fresh listener is attached on every error, replacing any previous one.
        refreshLocationButton.setOnClickListener(new OrderInfoRefreshClick(this));
        locateFailTitleText.setText("途中定位失败！");
        StringBuilder addressBuilder = new StringBuilder();
        // For a reply number "123" this builds "至(123)". The text is only used in the
        // not-authorised branch below.
        if (transportInfo != null && !TextUtils.isEmpty(transportInfo.getReplyNumber())) {
            addressBuilder.append("至");
            addressBuilder.append("(" + transportInfo.getReplyNumber() + ")");
        }

        if (transportInfo != null) {
            if (transportInfo.getCount() == 1) {
                locateFailDetailText.setText("该车主手机暂时无法接通，请稍后再试!");
            } else {
                // This overrides the title set above, so only the phone-unreachable case keeps the
                // generic failure title.
                locateFailTitleText.setText("司机尚未授权！");
                locateFailDetailText.setText("系统已发送短信至车主手机邀请定位，请车主短信回复Y"
                        + addressBuilder.toString() + "授权，即可定位。");
            }
        } else {
            showLocateFailedMessage();
        }
    }

    private void showLocateFailedMessage() {
        locateFailDetailText.setText("无法获取该车主位置，请该车主务必打开网络并登录速达通!(如该车主未注册,请务必让该车主在收到速达通通知短信后回复Y同意速达通定位请求.)");
    }

    @Override
    protected void onPause() {
        super.onPause();

        mapView.pauseMap();
    }

    private void readIntentExtras() {
        // Missing extras default to 0 and false.
        orderId = getIntent().getLongExtra("orderId", 0);
        userId = getIntent().getLongExtra("userId", 0);
        fromNotifyCarrier = getIntent().getBooleanExtra("is_from_notify_carrier", false);
    }

    final void loadOrder() {
        // A new task is created on every call, so calls from repeated resumes each run
        // independently.
        new LoadOrderTask(this, this).execute();
    }


    private void bindCursor(Cursor cursor) {
        if (null != cursor) {
            // Only the first row is used even if several match the order id; an empty cursor
            // leaves the screen unchanged.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                DealInfo dealInfo = new DealInfo(cursor);
                bindOrder(dealInfo);
            }
        }
    }

    private void bindOrder(DealInfo dealInfo) {
        // Resets the fee label on every bind, because types 5 and 6 change it further down and a
        // later bind of another type must start from the default.
        TextView tv = (TextView) findViewById(R.id.tv_total_fee_tag);
        tv.setText("定金");

        loadedOrderId = dealInfo.getOrderId();

        this.dealInfo = dealInfo;

        orderNumberText.setText(getString(
                R.string.order_number_format, dealInfo.getOrderNumber()));

        timeText.setText(DateFormatter.getInstance(this).formatDateTime(
                dealInfo.getCreateTime()));
        CityRepository cityRepo = CityRepository.getInstance(this);
        // City ids are turned into strings for the lookup. The name is read straight off the
        // result, so an id the repository does not know would fail here.
        String startCityName = cityRepo.queryCityById("" + dealInfo.getStart()).getName();
        String endCityName = cityRepo.queryCityById("" + dealInfo.getEnd()).getName();
        summaryText.setText(startCityName + "——" + endCityName + "  "
                + ChineseCurrencyFormatter.formatNumber(dealInfo.getCargoWeight()) + getString(R.string.ton));
        carrierAvatarView.setUrl(AppDirs.joinPath(dealInfo.getDriverPic()));
        carrierIdNumberText.setText(dealInfo.getDriverId());
        carrierNameText.setText(dealInfo.getDriverName());

        StringBuilder builder = new StringBuilder();
        String driverName = dealInfo.getDriverName();
        String driverPhone = dealInfo.getDriverPhone();
        // The name and phone combine as "name(phone)". The phone is left out when it is empty or
        // identical to the name, and a phone-only record gives "(phone)".
        if (!TextUtils.isEmpty(driverName)) {
            builder.append(driverName);
        }
        if (!TextUtils.isEmpty(driverPhone) && !driverPhone.equals(driverName)) {
            builder.append("(");
            builder.append(driverPhone);
            builder.append(")");
        }
        carrierNamePhoneText.setText(getString(R.string.contact_people) + builder.toString());

        carrierTruckNumberText.setText(dealInfo.getDriverTruckNumber());
        consignorAvatarView.setUrl(AppDirs.joinPath(dealInfo.getCargoPicture()));
        consignorAddressText.setText(dealInfo.getCompanyAddress());
        companyNameText.setText(dealInfo.getCompanyName());
        consignorNameText.setText(dealInfo.getCargoName());

        // User type 1 sees the driver fee and every other type sees the cargo fee, both divided by
        // 100 before display.
        if (AppPrefs.getUserType() == 1)
            totalFeeText.setText("" + (dealInfo.getDriverFee() / 100));
        else
            totalFeeText.setText("" + (dealInfo.getCargoFee() / 100));

        ratingLayout.setVisibility(View.GONE);
        // The comment view is only visible when an evaluation comment exists, so an empty text
        // never leaves a blank gap.
        if (TextUtils.isEmpty(dealInfo.getEvaluateComment())) {
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
        }

        commentText.setText(dealInfo.getEvaluateComment());

        //投诉处理
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("投诉");
        rightButton.setOnClickListener(new ComplainClick(this));

        // These lines undo changes a previous bind may have made (confirm bar, its padding, the
        // hidden carrier sections), because the switch below only hides or shows what each type
        // needs.
        findViewById(R.id.layout_confirm_delivered).setVisibility(View.GONE);
        findViewById(R.id.ll_container).setPadding(0, 0, 0, 0);
        findViewById(R.id.layout_carrier_info).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_carrier_title_top).setVisibility(View.VISIBLE);

        // Types 1 and 5 are in progress, 2 is refunded, and 4 and 6 are evaluated. Any other value
        // replaces the whole content with the not-supported alert.
        switch (dealInfo.getType()) {
            case 1:
            case 5:
                titleText.setText("配货中");
                findViewById(R.id.ll_warranted_fee).setVisibility(View.GONE);
                if (AppPrefs.getUserType() == 2) {
                    // Consignors on an in-progress order do not see the carrier section; other
                    // user types always do.
                    findViewById(R.id.layout_carrier_info).setVisibility(View.GONE);
                    findViewById(R.id.layout_carrier_title_top).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_carrier_info).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_carrier_title_top).setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
                titleText.setText("已退款");
                break;
            case 4:
                ratingLayout.setVisibility(View.VISIBLE);
                showEvaluateLevel(dealInfo.getCargoEvaluateScore());

                findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
                findViewById(R.id.ll_get_location_fail).setVisibility(View.GONE);
                titleText.setText("已评价");
                carrierNamePhoneText.setVisibility(View.GONE);
                break;
            case 6:
                ratingLayout.setVisibility(View.VISIBLE);
                showEvaluateLevel(dealInfo.getCargoEvaluateScore());

                findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
                findViewById(R.id.ll_get_location_fail).setVisibility(View.GONE);
                titleText.setText("已评价");
                findViewById(R.id.ll_warranted_fee).setVisibility(View.GONE);
                carrierNamePhoneText.setVisibility(View.GONE);
                break;
            default:
                findViewById(R.id.ll_content).setVisibility(View.GONE);
                findViewById(R.id.ll_not_support_alert).setVisibility(View.VISIBLE);
                titleText.setText("提示");
                break;
        }

        // Types 5 and 6 relabel the fee as freight instead of the deposit label set at the top.
        if (dealInfo.getType() == 5
                || dealInfo.getType() == 6) {
            totalFeeTagText.setText("运费");
        }

        final boolean isConsignor = AppPrefs.getUserType() == 2;
        if (isConsignor) {
            contactDriverButton.setVisibility(View.VISIBLE);
            StringBuilder carrierNamePhoneBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(dealInfo.getDriverName())) {
                carrierNamePhoneBuilder.append(dealInfo.getDriverName());
            }
            if (!TextUtils.isEmpty(dealInfo.getDriverPhone())
                    && !dealInfo.getDriverPhone().equals(dealInfo.getDriverName())) {
                carrierNamePhoneBuilder.append("(" + dealInfo.getDriverPhone() + ")");
            }
            // For consignors the carrier name field also carries the phone, built by the same
            // name(phone) rule as the contact line.
            carrierNameText.setText(carrierNamePhoneBuilder.toString());

            if (dealInfo.getType() == 1
                    || dealInfo.getType() == 5) {
                findViewById(R.id.layout_confirm_delivered).setVisibility(View.VISIBLE);
                // The 65dp bottom padding keeps the scrolled content clear of the confirm bar that
                // now overlays the bottom.
                findViewById(R.id.ll_container).setPadding(0, 0, 0, ScreenInfo.dipToPx(getWindowManager(), 65));
                findViewById(R.id.btn_confirm).setOnClickListener(new OrderInfoActionClick(this));
            }

            // For type 1 the title-bar button changes from complaint to refund, replacing the
            // complaint listener set earlier in this method.
            if (dealInfo.getType() == 1) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(getString(R.string.refund));
                rightButton.setOnClickListener(new RefundClick(this));
            }
        }

        // Locating only starts for consignors on in-progress orders; in every other case the
        // carrier-location section is hidden.
        if ((isConsignor)
                && (dealInfo.getType() == 5
                || dealInfo.getType() == 1)) {
            locateOrder();
            findViewById(R.id.layout_loading_location_fail).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
        }
    }

    private void showEvaluateLevel(int score) {
        // Scores 0–1 show the bad badge, 2–4 neutral and 5 good. Any other score leaves the badge
        // as it was.
        switch (score) {
            case 0:
            case 1:
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_evaluate_bad), null, null, null);
                evaluateText.setText("差评");
                break;
            case 2:
            case 3:
            case 4:
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_evaluate_normal), null, null, null);
                evaluateText.setText("中评");
                break;
            case 5:
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_evaluate_good), null, null, null);
                evaluateText.setText("好评");
                break;
            default:
                break;
        }
    }

    private void openTimeOutInfo() {
        Intent intent = new Intent(this, ViewOrderTimeOutInfoActivity.class);
        intent.putExtra("orderId", orderId);
        // The result comes back in onActivityResult under REQUEST_TIMEOUT_INFO.
        startActivityForResult(intent, REQUEST_TIMEOUT_INFO);
    }

    private void openEvaluate() {
        Intent intent = new Intent(this, EvaluateActivity.class);
        intent.putExtra("order_id", orderId);
        // Request code 0 is how onActivityResult recognises the evaluation screen's result.
        startActivityForResult(intent, 0);
    }

    private void openFullInfo() {
        Intent intent = new Intent();
        intent.setClass(this, ViewOrderFullInfoActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        // Finishing means back from the full-info screen does not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the evaluation screen switches to the full-info view; other results
        // leave this screen as is.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                openFullInfo();
            }
        } else if (requestCode == 8888) {
            if (resultCode == RESULT_OK) {
                showPaySuccess();
            } else if (data != null) {
                String reason = data.getStringExtra("reason");
                boolean extern_pay = data.getBooleanExtra("extern_pay", false);
                if (extern_pay) {
                    showPayFailed(reason);
                }
            }
        } else if (requestCode == REQUEST_TIMEOUT_INFO) {
            if (resultCode == RESULT_OK) {
                // The one-shot flag is cleared so locateOrder will actually start a new task for
                // this retry.
                locateDone = false;
                locateOrder();
            } else if (resultCode == RESULT_OPEN_FULL_INFO) {
                openFullInfo();
            } else {
                // Any other result, including a cancel, closes this screen as well.
                finish();
            }
        }
    }

    private void showPaySuccess() {
        new AlertDialog.Builder(this)
                .setMessage("恭喜你，支付成功！")
                .setPositiveButton("查看订单记录", new OrderInfoDealRecordsListener(this))
                .setNegativeButton(R.string.ok3, null)
                .show();
    }

    private void showPayFailed(String reason) {
        String msg;
        // The returned reason is appended after "支付失败:" when present; otherwise the message is
        // "支付失败" alone.
        if (!TextUtils.isEmpty(reason)) {
            msg = "支付失败:" + reason;
        } else {
            msg = "支付失败";
        }
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogDismissListener(this))
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.destroyMap();
    }

    final void openEvaluateIfLoaded() {
        // -1 means no order row has been bound yet.
        if (loadedOrderId != (-1)) {
            openEvaluate();
        }
    }

    /**
     * 创建infowindow
     */
    public InfoWindow createInfoWindow(Marker marker) {
        // Returns null when markerTitle is empty. Otherwise the popup is a plain TextView showing
        // that title at the marker's position with zero vertical offset.
        InfoWindow mInfoWindow = null;
        if (!TextUtils.isEmpty(markerTitle)) {
            TextView location = new TextView(this);
            location.setText(markerTitle);
            mInfoWindow = new InfoWindow(location, marker.getPosition(), 0);
        }
        return mInfoWindow;
    }

}
