/*
 * Shows the profile of one driver contact: name, remark, truck details, evaluation counts, last
 * location, frequent and familiar cities and deal count. Identity arrives as intent extras. A
 * CursorLoader on the friend table drives bindFriendInfo, and a second loader with separate
 * callbacks supplies the evaluation row shown by showEvaluation. Background tasks started from
 * onStart and onResume load the friend, sync deals and refresh evaluations. The activity state
 * they share lives in fields such as friend, driverId and registeredUser. User actions such as
 * calling, remarking, locating, unfollowing and opening history each send a JSON log broadcast or
 * start a task.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.common.ui.FriendPositionActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AutoResizeLayout;
import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import truck.TruckTypes;
import app.confirm.City;
import app.model.AppPrefs;
import app.model.AuthenticateModel;
import app.model.Friend;
import app.model.Position;
import app.provider.PositionDao;
import app.region.CityRepository;
import app.util3.AppConstants;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.CursorUtils;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;
import app.util4.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfoActivity extends CommonFragmentActivity
        implements
            LoaderManager.LoaderCallbacks<Cursor> {
    private ImageView backImage;
    private Button focusButton;

    /**
     * Driver row id from the intent extra; when the extra is absent it holds unsetValue, which is
     * 0. It is used in the loader query, the position query and the log payloads.
     */
    long driverId;

    private ViewGroup callButton;

    private TextView nameView;
    private TextView commentTagView;
    private TextView truckNumberView;
    private TextView truckTypeView;
    private TextView commentView;
    private UserAvatarImageView avatarView;

    private ImageButton editCommentButton;

    private TextView truckLengthView;
    private TextView truckLoadView;
    private TextView truckAgeView;
    private TextView dealCountView;
    private TextView phoneView;

    /**
     * The follow toggle; its selected state mirrors friend.getFallowFlag() equal to 1 after each
     * bind.
     */
    TextView favoriteView;
    private Button viewLocationButton;
    private ViewGroup viewLocationLayout;
    private TextView priceCountView;
    /**
     * Coordinates of the last reverse-geocoded location, both starting at 0. bindFriendInfo
     * compares against them so that a reload with unchanged coordinates skips a second address
     * lookup.
     */
    private double lastLongitude;
    private double lastLatitude;

    /**
     * Display names for truck types, indexed directly by the friend's truck type number once
     * TruckTypes.isValidType accepts it.
     */
    private String[] truckTypes;

    /**
     * Starts as the serialized "friend" extra, if any, and is replaced by a fresh Friend on each
     * loader delivery. Many handlers dereference it without a null check, so they rely on one of
     * those two sources having set it.
     */
    Friend friend;

    private TextView titleView;

    private TextView goodCountView;

    private TextView normalCountView;

    private TextView badCountView;

    /**
     * Comes from the "is_registered_user" extra. It switches the shown name, the truck number, the
     * auth-status row, the deal rows and which city section appears, and it gates loadFriendInfo
     * in onStart.
     */
    private boolean registeredUser = false;

    /**
     * Zero sentinel for a missing driver id and for missing latitude or longitude.
     */
    private final int unsetValue;
    private int loaderId;
    /**
     * Each instance draws its own loader ids once, so initLoader in later onStart calls reconnects
     * to the same loaders rather than creating new ones.
     */
    private final int friendLoaderId = LoaderIds.nextId();
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;

    /**
     * Last evaluation row bound by showEvaluation; it stays null until a non-empty cursor arrives.
     */
    AuthenticateModel evaluation;

    public FriendInfoActivity() {
        unsetValue = 0;

        loaderId = LoaderIds.nextId();
        loaderCallbacks = new FriendInfoLoaderCallbacks(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);

        // Extras must be read before initViews and the view log, because logDriverDetailView reads
        // driverId.
        readIntentExtras();
        initViews();

        try {
            logDriverDetailView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志
     * @throws JSONException
     */
    public void logDriverDetailView() throws JSONException {
        // Broadcasts a page-view event whose JSON payload travels as a string in the "data" extra.
        // The request and refer fields are sent as empty strings.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.truck_info");

        JSONObject data = new JSONObject();
        data.put("page_name", "driverdetail");
        data.put("event_type", "view");
        data.put("element_id", "pageview");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("driver_id", driverId);

        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    /**
     * A null cursor hides the evaluation divider and block. A cursor with at least one row builds
     * an AuthenticateModel from its first row and fills the price and good, normal and bad comment
     * counts. An empty, non-null cursor changes nothing.
     */
    protected void showEvaluation(Cursor cursor) {
        if (cursor == null) {
            findViewById(R.id.line_evaluate_top).setVisibility(View.GONE);
            findViewById(R.id.ll_evaluate_info).setVisibility(View.GONE);

        } else if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            evaluation = new AuthenticateModel(cursor);
            findViewById(R.id.line_evaluate_top).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_evaluate_info).setVisibility(View.VISIBLE);
            priceCountView.setText("" + evaluation.getPriceCount());
            if (evaluation != null) {
                goodCountView.setText("" + evaluation.getGoodCommentCount());
                normalCountView.setText("" + evaluation.getNormalCommentCount());
                badCountView.setText("" + evaluation.getBadCommentCount());
            }
        }
    }

    private void loadFriendInfo() {
        new LoadFriendTask(this, this, R.string.loading, R.string.load_fail, true, false, false)
                .execute();
    }

    private void syncCarrierDeals() {
        new CarrierDealSyncTask(this, this).execute();
    }

    /**
     * 在地图中查看
     * 
     * @param v
     */
    public void onViewInMapClicked(View v) {
        openPositionActivity();
        MobclickAgent.onEvent(this, "precise_location");
    }

    /**
     * 设定常去的城市
     */
    protected void refreshActivityCities() {
        // 如果未加载联系人联系信息, 则稍后重新加载
        if (friend == null) {
            // The friend is not bound yet, so a runnable is scheduled one second later on a
            // Handler tied to the calling thread's looper.
            new Handler().postDelayed(new FriendInfoRefreshRunnable(this), 1000);
        } else {
            // 本周活跃城市 ; 取回已有的常去城市
            Cursor cursor = getContentResolver().query(Position.CONTENT_URI, null, "_user_id=?",
                    new String[] {"" + driverId}, "_update_time");
            // Positions come back ordered by _update_time, and that order decides the chip order
            // below.
            List<Position> positions = new ArrayList<Position>();
            if (cursor != null && cursor.getCount() > 0) {
                positions = PositionDao.getInstance().toList(cursor);
            }
            CursorUtils.close(cursor);
            // The section is hidden only when there are no stored positions and the friend's city
            // id is 0.
            if (positions.size() <= 0 && friend.getCityId() == 0) {
                findViewById(R.id.tv_recent_activity_regions).setVisibility(View.GONE);
                findViewById(R.id.layout_activity_cities).setVisibility(View.GONE);
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                findViewById(R.id.tv_recent_activity_regions).setVisibility(View.VISIBLE);
                AutoResizeLayout layout = (AutoResizeLayout) findViewById(R.id.layout_activity_cities);
                layout.setVisibility(View.VISIBLE);
                // Old chips are cleared first, so repeated refreshes do not stack duplicate city
                // buttons.
                layout.removeAllViews();

                // The LinkedHashSet drops repeated city numbers but keeps first-insertion order.
                // For example, city id 101 followed by positions at 205, 101 and 307 yields chips
                // 101, 205, 307.
                LinkedHashSet<Integer> cityNumbers = new LinkedHashSet<Integer>();

                // 最后的位置也要显示到list中
                int locationNumber = friend.getCityId();
                if (locationNumber != 0) {
                    cityNumbers.add(locationNumber);
                }
                if (positions.size() > 0) {
                    for (Position position : positions) {
                        cityNumbers.add(position.getLocation());
                    }
                }

                for (int cityNumber : cityNumbers) {
                    addCityView(cityNumber, layout, inflater);
                }

                layout.invalidate();

            }
        }
    }

    /**
     * Inflates one city button and appends it to layout. City numbers that CityRepository cannot
     * resolve are skipped silently, so the chip count can be smaller than the set size.
     */
    public void addCityView(int cityNumber, ViewGroup layout, LayoutInflater inflater) {
        City city = CityRepository.getInstance(this).queryCityByNumber(cityNumber);
        if (city != null) {
            ViewGroup cityItem = (ViewGroup) inflater.inflate(R.layout.layout_city_items, null);
            Button cityButton = (Button) cityItem.findViewById(R.id.btn_city);
            cityButton.setText(city.getName());
            layout.addView(cityItem);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The friend loader and the evaluation loader below each reuse an id drawn once per
        // instance.
        getSupportLoaderManager().initLoader(friendLoaderId, null, this);
        // The friend loader reports to this activity's LoaderCallbacks, while the evaluation
        // loader reports to the separate FriendInfoLoaderCallbacks instance created in the
        // constructor.
        getSupportLoaderManager().initLoader(loaderId, null, loaderCallbacks);

        // Runs on every onStart, including returns from other screens, and only for registered
        // users.
        if (registeredUser) {
            loadFriendInfo();
        }
    }

    /**
     * Writes nothing into outState and does not call super, so a recreated activity rebuilds its
     * state from the intent extras and the loaders.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.friend_specific_info));
        // 基本信息
        avatarView = (UserAvatarImageView) findViewById(R.id.img_user_avatar);

        commentView = (TextView) findViewById(R.id.tv_comment);
        commentTagView = (TextView) findViewById(R.id.tv_comment_tag);
        commentTagView.setText(getString(R.string.comment_tag));

        nameView = (TextView) findViewById(R.id.tv_name);
        goodCountView = (TextView) findViewById(R.id.tv_good_comment_count);
        normalCountView = (TextView) findViewById(R.id.tv_normal_comment_count);
        badCountView = (TextView) findViewById(R.id.tv_bad_comment_count);

        editCommentButton = (ImageButton) findViewById(R.id.btn_edit_comment);
        editCommentButton.setOnClickListener(new EditCommentClickListener(this));

        viewLocationButton = (Button) findViewById(R.id.btn_view_location);
        viewLocationLayout = (ViewGroup) findViewById(R.id.ll_view_location);

        backImage = (ImageView) findViewById(R.id.btn_title_left_img);

        priceCountView = (TextView) findViewById(R.id.tv_price_count);

        // Opens the price history from the price count row; the listener holds this activity.
        findViewById(R.id.ll_price_count).setOnClickListener(
                new PriceHistoryClickListener(FriendInfoActivity.this));
        favoriteView = (TextView) findViewById(R.id.tv_favorite);
        favoriteView.setOnClickListener(new FriendInfoSelectClickListener(this));
        callButton = (ViewGroup) findViewById(R.id.btn_call);

        backImage.setOnClickListener(new FinishClickListener(this));
        callButton.setOnClickListener(new FriendInfoActionClickListener(this));

        // 详细信息
        truckNumberView = (TextView) findViewById(R.id.tv_truck_number);
        truckTypeView = (TextView) findViewById(R.id.tv_truck_type);
        truckLengthView = (TextView) findViewById(R.id.tv_truck_length);
        truckLoadView = (TextView) findViewById(R.id.tv_truck_load);

        truckAgeView = (TextView) findViewById(R.id.tv_truck_age);
        dealCountView = (TextView) findViewById(R.id.tv_deal_count);
        phoneView = (TextView) findViewById(R.id.tv_phone);

        // The title's right-hand button is reused as the "cancel focus" action. Its click goes
        // through DeleteFocusClickListener, and showDeleteFocusDialog offers a confirmation built
        // on DeleteFocusConfirmListener.
        focusButton = (Button) findViewById(R.id.btn_title_right_text);
        focusButton.setVisibility(View.VISIBLE);
        focusButton.setText(R.string.cancel_focus);

        focusButton.setOnClickListener(new DeleteFocusClickListener(this));
    }

    final void togglePreferred() {
        new PreferredToggleTask(this, this).execute();
    }

    /**
     * Only DeleteFocusConfirmListener acts on the positive button; the negative button has no
     * listener, so it just closes the dialog.
     */
    protected void showDeleteFocusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_to_delete_focus);
        builder.setPositiveButton(R.string.ok, new DeleteFocusConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * 日志
     * @throws JSONException
     */
    public void logDeleteDriver() throws JSONException {
        // Delete-driver tap log. It needs friend to be non-null for the user id, and it copies the
        // "index" extra, which defaults to 0.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.my_park");

        JSONObject data = new JSONObject();
        data.put("page_name", "my_caryard");
        data.put("element_id", "delete_driver");
        data.put("event_type", "tap");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("driver_id", friend.getUserId());
        data.put("index",
                getIntent().getIntExtra("index", 0));

        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    public void logQuotedHistory() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.my_park");

        JSONObject data = new JSONObject();
        data.put("page_name", "driverdetail");
        data.put("element_id", "quoted_history");
        data.put("event_type", "tap");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("driver_id", friend.getUserId());
        data.put("index",
                getIntent().getIntExtra("index", 0));

        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    /**
     * Falls back in order: user name, then nick name, then the fixed placeholder string. The same
     * placeholder is returned when no friend is bound.
     */
    public String getDisplayName() {
        if (friend != null) {
            if (!TextUtils.isEmpty(friend.getUserName())) {
                return friend.getUserName();
            } else if (!TextUtils.isEmpty(friend.getNickName())) {
                return friend.getNickName();
            } else {
                return "未知";
            }
        }
        return "未知";
    }

    /**
     * Passes the friend's position time, coordinates and phone to the map screen and needs friend
     * to be non-null. Request code 0 ties the call to onActivityResult below.
     */
    public void openPositionActivity() {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), FriendPositionActivity.class);
        intent.putExtra(AppConstants.idKey, driverId);
        intent.putExtra(AppConstants.friendNameKey, getDisplayName());
        intent.putExtra(AppConstants.locateTimeKey, friend.getPositionTime());
        intent.putExtra(AppConstants.positionLatitudeKey, friend.getLat());
        intent.putExtra(AppConstants.positionLongitudeKey, friend.getLon());
        intent.putExtra(AppConstants.friendTelephoneKey, friend.getTelephone());

        startActivityForResult(intent, 0);
    }

    public void deleteFriend(long driverId) {
        new DeleteFriendTask(this, this, driverId).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity closes itself when the position screen launched with code 0 returns
        // RESULT_OK.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 编辑备注 <br>
     *
     * 以对话框的形式展示
     *
     * @param v
     */
    public void onEditCommentClick(View v) {
        if (friend == null) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_single_input, null);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        title.setText(getString(R.string.change_friend_comment));

        final EditText inputView = (EditText) contentView.findViewById(R.id.et_input);
        // The remark is stored as the friend's nick name, so the input is prefilled with it, and
        // the same value is kept as oldComment for RenameClickListener.
        inputView.setText(friend.getNickName());

        Button okButton = (Button) contentView.findViewById(R.id.btn_ok);
        okButton.setText(getString(R.string.save));
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setText(getString(R.string.cancel));

        final String oldComment = friend.getNickName();
        okButton.setOnClickListener(
                new RenameClickListener(this, dialog, inputView, oldComment));
        cancelButton.setOnClickListener(new DismissClickListener(this, dialog));

        dialog.setContentView(contentView);
        dialog.show();
    }

    protected void saveComment(String comment) {
        new SaveCommentTask(this, this, R.string.saving, R.string.submit_fail,
                false, true, false, comment).execute();
    }

    /**
     * 拨打电话
     */
    protected void callDriver() {
        // The phone number is read from the tag set by bindFriendInfo; before any bind the tag is
        // whatever the layout gave the view.
        String phone = (String) callButton.getTag();
        UiUtils.dialPhone(this, phone);
        MobclickAgent.onEvent(this, "call_from_park");

        try {
            logCallDriver(driverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话的log
     * 
     * @param driverId
     * @throws JSONException
     */
    public void logCallDriver(long driverId) throws JSONException {
        // Call log; it takes driverId as a parameter instead of reading the friend, so it works
        // even when no friend is bound.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.truck_info");

        JSONObject data = new JSONObject();
        data.put("page_name", "my_caryard");
        data.put("element_id", "call_driver");
        data.put("event_type", "tap");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("driver_id", driverId);
        data.put("index",
                getIntent().getIntExtra("index", 0));

        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    /**
     * 读取参数
     */
    private void readIntentExtras() {
        // A missing id extra gives unsetValue, which is 0, and that id then drives the loader
        // selection.
        this.driverId = getIntent().getLongExtra(AppConstants.idKey, unsetValue);
        this.registeredUser = getIntent().getBooleanExtra(
                "is_registered_user", false);
        // Loaded once per creation; bindFriendInfo indexes this array with the friend's truck
        // type.
        this.truckTypes = this.getResources().getStringArray(R.array.trucks_type_old);
        friend = (Friend) getIntent().getSerializableExtra("friend");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the friend row whose _id is driverId and whose _owner_id is the logged-in user.
        // Both selection arguments are built as decimal strings, and the requested loader id is
        // ignored.
        CursorLoader loader = new CursorLoader(this, Friend.CONTENT_URI, null,
                "_id=? AND _owner_id=?",
                new String[] {"" + driverId, "" + AppPrefs.getUserId()}, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onFriendLoaded(cursor);
    }

    private void onFriendLoaded(Cursor cursor) {
        // 绑定数据
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            bindFriendInfo(cursor);
        }
    }

    private void bindFriendInfo(Cursor cursor) {
        // Rebuilt from the cursor's current row on every delivery, which replaces any friend
        // passed in the intent.
        friend = new Friend(cursor);
        if (friend != null) {
            // Registered users show their user name when it is present; every other case shows the
            // telephone number.
            if (registeredUser && !TextUtils.isEmpty(friend.getUserName())) {
                nameView.setText(friend.getUserName());
            } else {
                nameView.setText(friend.getTelephone());
            }
            // Any authenticate flag other than 1 strips the drawables from the name view.
            if (friend.getAuthenticateFlag() != 1) {
                nameView.setCompoundDrawables(null, null, null, null);
            }

            if (TextUtils.isEmpty(friend.getNickName())) {
                commentView.setText(R.string.null_string);
            } else {
                commentView.setText(friend.getNickName());
            }

            if (registeredUser) {
                truckNumberView.setText(friend.getTruckNumber());
            } else {
                truckNumberView.setText("未知");
            }

            int type = friend.getTruckType();
            // Invalid type numbers show the unknown label rather than indexing truckTypes, which
            // keeps the index inside the array.
            if (!TruckTypes.isValidType(type)) {
                truckTypeView.setText(R.string.car_type_unknown);
            } else {
                truckTypeView.setText(truckTypes[type]);
            }

            // A length of 0 means unknown. Both branches force the view visible, so an earlier
            // hide never sticks.
            if (friend.getTruckLength() == 0) {
                truckLengthView.setVisibility(View.VISIBLE);
                truckLengthView.setText(getString(R.string.car_length_format_unknown));
            } else {
                truckLengthView.setVisibility(View.VISIBLE);
                truckLengthView
                        .setText(getString(R.string.car_length_format2,
                                ChineseCurrencyFormatter
                                        .formatNumber(friend.getTruckLength())));
            }

            if (friend.getTruckLoad() == 0) {
                truckLoadView.setVisibility(View.VISIBLE);
                truckLoadView.setText(getString(R.string.load_number_format_unknown));

            } else {
                truckLoadView.setVisibility(View.VISIBLE);
                truckLoadView.setText(getString(R.string.load_number_format2,
                        ChineseCurrencyFormatter.formatNumber(friend.getTruckLoad())));
            }

            String commonLines = friend.getCommonLines();
            if (!TextUtils.isEmpty(commonLines)) {
                findViewById(R.id.tv_common_lines).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_common_lines).setVisibility(View.VISIBLE);

                // Line rendering is posted to the message queue and skipped when the activity is
                // already finishing.
                if (!isFinishing()) {
                    new Handler().post(new ShowLinesRunnable(this, commonLines));
                }
            } else {
                findViewById(R.id.ll_common_lines).setVisibility(View.GONE);
                findViewById(R.id.tv_common_lines).setVisibility(View.GONE);
            }

            // 最后位置, 需要反解析
            double lat = friend.getLat();
            double lon = friend.getLon();
            // A value of exactly 0 for either coordinate counts as no location, and the location
            // section is hidden.
            if (lat == unsetValue || lon == unsetValue) {
                findViewById(R.id.tv_recent_location).setVisibility(View.GONE);
                findViewById(R.id.ll_last_location).setVisibility(View.GONE);
            } else {
                // 经纬度相同, 地址将保持不变
                if (lat != lastLatitude || lon != lastLongitude) {
                    lastLatitude = lat;
                    lastLongitude = lon;
                    findViewById(R.id.tv_recent_location).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_last_location).setVisibility(View.VISIBLE);

                    // 定位时间
                    long positionTime = friend.getPositionTime();
                    DateTimeHelper timeHelper = DateTimeHelper.getInstance(this);
                    TextView locateTimeView = (TextView) findViewById(R.id.tv_locate_time);
                    locateTimeView.setText(timeHelper.formatDateTime(positionTime));
                    TextView locateInfoView = (TextView) findViewById(R.id.tv_locate_info);
                    // A placeholder status is shown until AddressResolvedCallback receives the
                    // result for these coordinates.
                    locateInfoView.setText(getString(R.string.regeocode_loaction_ing));

                    ReverseGeoLocator geoLocator = new ReverseGeoLocator(this);
                    geoLocator.locateWithCallback(driverId, lon, lat,
                            new AddressResolvedCallback(this, lat, lon));
                }
            }
            phoneView.setText(friend.getTelephone());
            // The telephone number is stored as the call button's tag so that callDriver can read
            // it later.
            callButton.setTag(friend.getTelephone());

            if (!TextUtils.isEmpty(friend.getPicture())) {
                avatarView.setUrl(AppDirs.joinPath(friend.getPicture()));
            }

            // The auth badge is only ever made visible here; a later bind with a different flag
            // does not hide it again.
            if (friend.getAvatarAuthenticate() == 1) {
                findViewById(R.id.img_auth_flag).setVisibility(View.VISIBLE);
            }

            if (friend.getFallowFlag() == 1) {
                favoriteView.setSelected(true);
            } else {
                favoriteView.setSelected(false);
            }

            if (registeredUser) {
                findViewById(R.id.ll_auth_status).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_auth_status).setOnClickListener(
                        new ViewAuthStatusClickListener(this));
            } else {
                findViewById(R.id.ll_auth_status).setVisibility(View.GONE);
            }

            // 车龄
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);

            // Age counts the build year as year 1, so in year Y a truck built in Y-5 gets age 6.
            // Results below 1 or above 25 show unknown, which also covers an unset birth year of
            // 0.
            int age = year - friend.getTruckBirth() + 1;
            if (age < 1 || age > 25) {
                truckAgeView.setText(getString(R.string.unknow));
            } else {
                truckAgeView.setText(getString(R.string.age_format, age));
            }

            dealCountView.setText("" + friend.getOrderCount());

            if (registeredUser) {
                // 显示订单子项
                findViewById(R.id.ll_deal_info).setVisibility(View.VISIBLE);

                // History listeners are attached only when the order count is above 0. A later
                // bind with 0 does not remove listeners attached earlier.
                if (friend.getOrderCount() > 0) {
                    findViewById(R.id.ll_deal_info).setOnClickListener(
                            new CommentHistoryClickListener(this));
                    findViewById(R.id.ll_order_count).setOnClickListener(
                            new CommentHistoryOpenListener(this));
                }

            } else {
                findViewById(R.id.ll_deal_info).setVisibility(View.GONE);
            }
            // Registered users never show the familiar-region section. For other users it appears
            // only when getDirectionCity is non-empty.
            if (registeredUser) {
                // 注册用户
                findViewById(R.id.tv_familar_region).setVisibility(View.GONE);
                findViewById(R.id.layout_familar_region).setVisibility(
                        View.GONE);
            } else {
                if (!TextUtils.isEmpty(friend.getDirectionCity())) {
                    findViewById(R.id.tv_familar_region).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.layout_familar_region).setVisibility(
                            View.VISIBLE);

                    LayoutInflater inflater = LayoutInflater.from(this);
                    AutoResizeLayout layout = (AutoResizeLayout) findViewById(R.id.layout_familar_region);
                    layout.removeAllViews();

                    LinkedHashSet<Integer> cityNumbers = new LinkedHashSet<Integer>();

                    String directionCity = friend.getDirectionCity();
                    // getDirectionCity is a comma-separated list of city numbers. Each piece must
                    // parse as an int, or parseInt throws NumberFormatException.
                    String[] tempCity = directionCity.split(",");
                    for (String cityStr : tempCity) {
                        int locationNumber = Integer.parseInt(cityStr);
                        cityNumbers.add(locationNumber);
                    }

                    for (int cityNumber : cityNumbers) {
                        addCityView(cityNumber, layout, inflater);
                    }

                    layout.invalidate();
                }
            }

            // 精准定位
            StringBuilder viewStatus = new StringBuilder();
            viewStatus.append("精准定位");
            // The remaining count is appended in parentheses whenever it is 0 or more, for example
            // 3 becomes "(3次)". A negative count shows only the label.
            if (AppPrefs.getLocateCount() >= 0) {
                viewStatus.append("(" + AppPrefs.getLocateCount() + "次)");
            }
            viewLocationButton.setText(viewStatus.toString());

            viewLocationLayout.setOnClickListener(new FriendInfoPositionClickListener(this));

        }
    }

    /**
     * 日志
     * @throws JSONException
     */
    public void logPositionTap() throws JSONException {
        // Position tap log; it reads friend.getUserId(), so friend must be bound.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.my_park");

        JSONObject data = new JSONObject();
        data.put("page_name", "driverdetail");
        data.put("event_type", "tap");
        data.put("element_id", "position");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("driver_id", friend.getUserId());
        data.put("index",
                getIntent().getIntExtra("index", 0));

        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    protected void locateFriend() {
        new FriendPositionTask(this, this).execute();
    }

    /**
     * 发送短信索取位置的确认
     */
    protected void showSendSmsDialog() {
        // This dialog keeps its title bar because no feature is requested, and its background is
        // made transparent so the custom layout's own shape shows.
        final Dialog dialog = new Dialog(this);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.layout_confirm_send_sms_locate, null);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(
                new DialogDismissListener(this, dialog));

        contentView.findViewById(R.id.btn_confirm).setOnClickListener(
                new DialogConfirmListener(this, dialog));
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(
                getResources().getDrawable(android.R.color.transparent));
        dialog.show();
    }

    /**
     * 发送短信
     */
    protected void requestLocate() {
        new SendSmsTask(this, this, R.string.loading, R.string.fail_get_location, false, true, false)
                .execute();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // 注销游标
        onFriendLoaded(null);
    }

    private void refreshEvaluation() {
        // In the slot where the other tasks pass a failure message id, unsetValue (0) is passed.
        new EvaluationRefreshTask(this, this, R.string.loading, unsetValue, false, true, false)
                .execute();

    }

    @Override
    protected void onResume() {
        // The deal sync and the evaluation refresh start on every resume, not only on the first
        // one.
        super.onResume();
        MobclickAgent.onResume(FriendInfoActivity.this);
        syncCarrierDeals();
        refreshEvaluation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(FriendInfoActivity.this);
    }

}
