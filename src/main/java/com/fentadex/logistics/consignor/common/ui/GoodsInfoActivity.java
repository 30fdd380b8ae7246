/*
 * Shows the details of one cargo listing and lets the user call the shipper, view the shipper's
 * verification info and see payment results. readIntent turns the launch extras into fields: the
 * source type, the message id, the network flag, the notification flag, and a Goods (type 0) or
 * SubscribeMessage (type 3) object. onCreate then passes that object to bindGoodsInfo or
 * bindSubscribeInfo, or starts a network load when fetchFromNet is set. Both bind methods copy the
 * shipper's user id, company, contact, phone, publish time and message id into shared fields, and
 * tag the call button with a phone number. Page views and call taps are reported as JSON
 * broadcasts.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.auth.AuthStatusDialogs;
import truck.TruckTypes;
import app.util3.AppConstants;
import app.util3.DictionaryTables;
import app.model.AppPrefs;
import app.model.Goods;
import app.model.MessageReadRecord;
import app.model.SubscribeMessage;
import app.provider.ReadStatusDao;
import app.region.CityRepository;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;
import app.util4.UiUtils;

public class GoodsInfoActivity extends CommonFragmentActivity implements
        LoaderManager.LoaderCallbacks {
    private TextView titleView;

    private ImageView backButton;

    private TextView targetCity;

    private TextView sourceCity;

    private TextView weight;

    private TextView volume;

    private TextView conveyFee;

    private TextView length;
    private TextView instruction;

    private TextView contactPeople;

    private TextView contactNumber;

    private TextView companyAddress;

    private TextView companyName;

    private TextView landLines;

    private TextView trucksType;

    private TextView publishTime;

    /**
     * 货物类型
     */
    private TextView goodsType;

    private TextView rightTitleText;

    ViewGroup callButton;

    ViewGroup warrantedLayout;
    private LinearLayout dealWarrantedLayout;

    /**
     * datatype:0来自货源列表数据；3来自订阅货源列表数据
     */
    private int dataType = 0;

    /**
     * 消息id
     */
    long messageId = 0;
    /**
     * Read from the "subId" extra; it is null when the intent has no such key, because
     * getStringExtra returns null for a missing key.
     */
    private String subId = "";

    /**
     * 用户发布消息时间
     */
    long sentTime = 0;

    /**
     * 是否从网络获取数据
     */
    private boolean fetchFromNet = false;
    /**
     * 是否来自通知或者短信的点击
     */
    boolean fromNotification = false;

    /**
     * 实际货主id, 可能从不同的数据结构读取
     */
    long detailId = 0;

    /**
     * 货主公司名称
     */
    private String companyNameStr = "";

    /**
     * 货主联系人名称
     */
    private String contactNameStr = "";

    /**
     * 货主联系电话
     */
    private String contactPhoneStr = "";
    /**
     * 发布时间
     */
    private long publishTimeMillis;
    /**
     * 货源消息id
     */
    private long goodsMessageId;

    /**
     * Filled from the "goods" extra only when dataType is 0 and the screen was not opened from a
     * notification. bindGoodsInfo replaces it with whatever object it is given.
     */
    Goods goodsInfo = null;
    /**
     * Filled from the "subscribe" extra only when dataType is 3 and the launch did not come from a
     * notification. bindSubscribeInfo then writes it back.
     */
    private SubscribeMessage subscribeInfo = null;

    /**
     * Created at the end of readIntent, so it exists only after onCreate has passed that call.
     */
    private AuthStatusDialogs dataHelper;

    /**
     * Sent as page_name in both the page-view broadcast and the call-tap broadcast.
     */
    public static final String PAGE_NAME = "cargo_detail";

    /**
     * If this activity is alone in the app's task, as can happen after a launch from a
     * notification, it opens WelcomeActivity and finishes. This means Back lands inside the app
     * instead of leaving it.
     */
    @Override
    public void onBackPressed() {

        if (hasMultipleTasks(getBaseContext())) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Scans up to 100 running tasks for the first one whose base activity belongs to this package.
     * It returns true when that task holds more than one running activity. If no task matches, it
     * returns false, and Back then goes to WelcomeActivity.
     */
    private boolean hasMultipleTasks(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am
                .getRunningTasks(100);
        boolean flag = false;
        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            if (taskInfo.baseActivity.getPackageName().equals(
                    context.getPackageName())) {
                // numRunning counts the activities running in the task; a value of 1 means this
                // screen is the only one.
                flag = taskInfo.numRunning == 1 ? false : true;
                break;
            }
        }
        return flag;
    }

    /**
     * readIntent must run before initViews and the bind calls, because it sets dataType,
     * fromNotification and the data object that they read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);

        readIntent();
        initViews();
        // A notification launch carries no serialized object, so nothing is bound here; only the
        // network load below can fill the views.
        if (!fromNotification) {
            if (dataType == 0) {
                bindGoodsInfo(goodsInfo);
            } else if (dataType == 3) {
                bindSubscribeInfo(subscribeInfo);
            }
        }

        if (fetchFromNet) {
            loadGoodsInfo();
        }

        try {
            sendPageViewEvent();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only when fetchFromNet is set. The task receives this activity twice and the loading
     * string resource.
     */
    private void loadGoodsInfo() {
        new GoodsInfoLoadTask(this, this,
                R.string.loading, 0, false, true, false).execute();
    }

    /**
     * Hands the message id and send time to a GoodsUpdateThread and starts it, so that work runs
     * outside the UI thread.
     */
    protected void markPushRead(long messageId, long sentTime) {
        new GoodsUpdateThread(this,
                messageId, sentTime).start();
    }

    /**
     * The loader is started only for data that did not come from the network. As bindCursor shows,
     * its cursor only gets positioned on its first row.
     */
    @Override
    protected void onStart() {
        if (!fetchFromNet) {
            getSupportLoaderManager().initLoader(
                    LoaderIds.nextId(), null, this);
        }
        super.onStart();
    }

    /**
     * Broadcasts a view event with empty request and referrer ids. Here message_id is stored as a
     * JSON number.
     */
    private void sendPageViewEvent() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject object = new JSONObject();
        object.put("page_name", PAGE_NAME);
        object.put("request_id", "");
        object.put("refer_request_id", "");
        object.put("refer_page_name", "");
        object.put("element_id", "pageview");
        object.put("event_type", "view");
        object.put("message_id", messageId);

        intent.putExtra("data", object.toString());
        sendBroadcast(intent);
    }

    /**
     * Unlike the page-view event, this stores message_id as a string: an id of 42 is sent as "42".
     */
    void sendCallEvent(long messageId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject object = new JSONObject();
        object.put("page_name", PAGE_NAME);
        object.put("request_id", "");
        object.put("refer_request_id", "");
        object.put("refer_page_name", "");
        object.put("element_id", "call_shipper");
        object.put("event_type", "tap");
        object.put("message_id", messageId + "");

        intent.putExtra("data", object.toString());
        sendBroadcast(intent);
    }

    /**
     * Must run before either bind method, since those write into the views found here.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.good_info));
        backButton = (ImageView) findViewById(R.id.btn_title_left_img);
        callButton = (ViewGroup) findViewById(R.id.btn_call);
        targetCity = (TextView) findViewById(R.id.tv_target_city);
        sourceCity = (TextView) findViewById(R.id.tv_source_city);
        weight = (TextView) findViewById(R.id.tv_weight);
        volume = (TextView) findViewById(R.id.tv_volume);
        length = (TextView) findViewById(R.id.tv_length);
        instruction = (TextView) findViewById(R.id.tv_instruction);
        contactPeople = (TextView) findViewById(R.id.tv_contact_people);
        contactNumber = (TextView) findViewById(R.id.tv_contact_number);
        companyAddress = (TextView) findViewById(R.id.tv_company_address);
        companyName = (TextView) findViewById(R.id.tv_company_name);
        landLines = (TextView) findViewById(R.id.tv_land_lines);
        trucksType = (TextView) findViewById(R.id.tv_trucks_type);
        publishTime = (TextView) findViewById(R.id.tv_publish_time);
        rightTitleText = (TextView) findViewById(R.id.btn_title_right_text);
        rightTitleText.setText(R.string.view_consignor_info);

        goodsType = (TextView) findViewById(R.id.tv_goods_type);
        conveyFee = (TextView) findViewById(R.id.tv_convey_fee);

        // The call button's tag, set later by the bind methods, holds the number chosen for the
        // shipper.
        rightTitleText.setOnClickListener(new ViewAuthClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        callButton.setOnClickListener(new CallShipperClickListener(this));
        warrantedLayout = (ViewGroup) findViewById(R.id.layout_goods_warranted);
        dealWarrantedLayout = (LinearLayout) findViewById(R.id.ll_deal_warranted);
        View btnGetMoreInfo = findViewById(R.id.btn_get_more_info);
        btnGetMoreInfo.setOnClickListener(new PayDescClickListener(this));
    }

    /**
     * Handles only request code 8888. RESULT_OK shows the success dialog; any other result shows a
     * failure dialog only under the condition below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8888) {
            if (resultCode == Activity.RESULT_OK) {
                showPaySuccessDialog();
            } else {
                if (data != null) {
                    String reason = data.getStringExtra("reason");
                    // A failure is shown only when result data exists and its "extern_pay" flag is
                    // true; any other failure closes silently.
                    if (data.getBooleanExtra("extern_pay",
                            false)) {
                        showPayFailDialog(reason);
                    }
                }
            }
        }
    }

    /**
     * 展示支付失败
     *
     * @param reason
     */
    private void showPayFailDialog(String reason) {
        // With the reason "timeout", the message becomes "支付失败:timeout"; with an empty reason,
        // only "支付失败" is shown.
        String payFailed = "支付失败";
        if (!TextUtils.isEmpty(reason)) {
            payFailed = payFailed + ":" + reason;
        }
        new AlertDialog.Builder(GoodsInfoActivity.this).setMessage(payFailed)
                .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                .show();
    }

    /**
     * 展示支付成功
     */
    private void showPaySuccessDialog() {
        // The positive button goes to GoodsInfoDealRecordsListener, and openDealRecords below
        // opens the deal records list. The negative button just closes the dialog.
        new AlertDialog.Builder(this).setMessage("恭喜你，支付成功！")
                .setPositiveButton("查看订单记录", new GoodsInfoDealRecordsListener(this))
                .setNegativeButton(R.string.ok3, null).show();
    }

    final void openDealRecords() {
        startActivity(new Intent(getBaseContext(),
                MyDealRecordsListActivity.class));
    }

    private void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the launch extras into fields in a fixed order. The data object is read only for
     * source types 0 and 3 when the launch did not come from a notification.
     */
    private void readIntent() {
        Intent intent = getIntent();
        // 数据来源类型
        dataType = intent.getIntExtra(AppConstants.launchFromKey, 0);
        messageId = intent.getLongExtra(AppConstants.idKey, 0);
        // 是否从网络拉数据
        fetchFromNet = intent.getBooleanExtra("isFetchDataFromNet", false);
        fromNotification = intent.getBooleanExtra("isFromNotification", false);
        if(fetchFromNet && fromNotification){
            MobclickAgent.onEvent(this, "jpush_cargo_click");
        }
        sentTime = intent.getLongExtra("time", 0);
        subId = intent.getStringExtra("subId");
        // finish() only schedules closing, so the rest of this method still runs when the id is 0.
        if (messageId == 0) {
            finish();
            UiUtils.showToast(this, "Id is null!");
        }

        // Records that the current user read this message, with the current time. This happens
        // only for data passed locally, not for a network load.
        if (!fetchFromNet) {
            MessageReadRecord readRecord = new MessageReadRecord(messageId,
                    AppPrefs.getUserId(), System.currentTimeMillis());
            ReadStatusDao.getInstance().insertRecord(getBaseContext(), readRecord);
        }

        if (!fromNotification) {
            if (dataType == 0) {
                goodsInfo = (Goods) intent
                        .getSerializableExtra("goods");
                detailId = goodsInfo.getUserId();
            } else if (dataType == 3) {
                subscribeInfo = (SubscribeMessage) intent
                        .getSerializableExtra("subscribe");
                detailId = subscribeInfo.getUserId();
            }
        }

        // 认证信息展示
        dataHelper = new AuthStatusDialogs(this);
    }

    /**
     * Returns a base Loader tied to this activity; onLoadFinished casts whatever it delivers to a
     * Cursor.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new Loader(this);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        Cursor cursor = (Cursor) data;
        onLoadCursor(loader, cursor);
    }

    public void onLoadCursor(Loader loader, Cursor cursor) {

        bindCursor(cursor);
    }

    /**
     * Only moves a non-empty cursor to its first row; no view is changed. A null or empty cursor
     * is ignored, which is what onLoaderReset relies on.
     */
    private void bindCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
    }

    /**
     * Copies the key shipper fields into the shared fields, then fills each view. Missing numbers
     * show "unknown", and missing text shows the empty string resource.
     */
    void bindGoodsInfo(Goods goodsInfo) {
        this.goodsInfo = goodsInfo;

        detailId = goodsInfo.getUserId();
        // The header button for shipper info is shown only for a positive user id; otherwise it
        // keeps its layout visibility.
        if (detailId > 0) {
            rightTitleText.setVisibility(View.VISIBLE);
        }
        showBackButton();
        publishTimeMillis = goodsInfo.getUpdateTime();
        goodsMessageId = goodsInfo.getMessageId();
        companyNameStr = goodsInfo.getCompanyName();
        contactNameStr = goodsInfo.getContact();
        contactPhoneStr = goodsInfo.getTelephone();

        publishTime.setText(DateTimeHelper.getInstance(this).formatDateTime(
                goodsInfo.getUpdateTime()));

        CityRepository cr = CityRepository.getInstance(this);
        // City ids are converted to strings for the repository lookup, and the name of the
        // returned city is shown.
        sourceCity.setText(cr.queryCityById(goodsInfo.getStart() + "")
                .getName());
        targetCity.setText(cr.queryCityById(goodsInfo.getEnd() + "").getName());

        if (goodsInfo.getWeight() > 0) {
            weight.setText(ChineseCurrencyFormatter.formatNumber(goodsInfo
                    .getWeight())
                    + getString(R.string.unit_ton2));
        } else {
            weight.setText(getString(R.string.unknow));
        }

        if (!TextUtils.isEmpty(goodsInfo.getTruckLengthSet())) {
            length.setText(formatLengths(goodsInfo.getTruckLengthSet()));
        } else {
            length.setText(getString(R.string.unknow));
        }

        if (goodsInfo.getCapacity() > 0) {
            volume.setText(ChineseCurrencyFormatter.formatNumber(goodsInfo
                    .getCapacity())
                    + getString(R.string.unit_cube2));
        } else {
            volume.setText(getString(R.string.unknow));
        }

        // The charge is divided by 100 before formatting, so a stored 250000 is shown as 2500
        // followed by the yuan unit. Zero or negative shows "待议".
        if (goodsInfo.getCharges() > 0) {
            conveyFee.setText(ChineseCurrencyFormatter
                    .formatNumber(goodsInfo.getCharges() / 100)
                    + getString(R.string.unit_yuan));
        } else {
            conveyFee.setText("待议");
        }
        goodsType.setText(DictionaryTables.getFirstDescription(goodsInfo
                .getCargoType()));
        contactNumber.setText(goodsInfo.getTelephone());
        contactPeople.setText(goodsInfo.getContact());

        String[] truckTypes = getResources().getStringArray(
                R.array.trucks_type_old);

        // Indexes trucks_type_old directly, so only types accepted by TruckTypes reach the
        // array. Everything else shows "其他".
        if (TruckTypes.isValidType(goodsInfo.getTruckType())) {
            trucksType.setText(truckTypes[goodsInfo.getTruckType()]);
        } else {
            trucksType.setText("其他");
        }

        publishTime.setText(DateTimeHelper.getInstance(this).formatDateTime(
                goodsInfo.getUpdateTime()));

        if (!TextUtils.isEmpty(goodsInfo.getDescription())) {
            instruction.setText(goodsInfo.getDescription());
        } else {
            instruction.setText(R.string.null_string);
        }

        if (!TextUtils.isEmpty(goodsInfo.getCompanyAddress())) {
            companyAddress.setText(goodsInfo.getCompanyAddress());
        } else {
            companyAddress.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(goodsInfo.getCompanyName())) {
            companyName.setText(goodsInfo.getCompanyName());
        } else {
            companyName.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(goodsInfo.getLandlines())) {
            landLines.setText(goodsInfo.getLandlines());
        } else {
            landLines.setText(R.string.null_string);
        }

        // The mobile number is preferred as the call target; when it is empty, the landline is
        // used instead.
        if (!TextUtils.isEmpty(goodsInfo.getTelephone())) {
            callButton.setTag(goodsInfo.getTelephone());
        } else {
            callButton.setTag(goodsInfo.getLandlines());
        }

        // The warranted-deal panel is always hidden for plain goods data.
        dealWarrantedLayout.setVisibility(View.GONE);

    }

    /**
     * @param subscribeInfo
     */
    private void bindSubscribeInfo(SubscribeMessage subscribeInfo) {

        // Repeats the bindGoodsInfo mapping with the SubscribeMessage getters. It also marks the
        // message as read and can show the warranted-deal panel.
        this.subscribeInfo = subscribeInfo;
        // 标记为已读
        if (subscribeInfo.getReadFlag() != 1) {
            // The read flag is set on the object and then written back through the content
            // provider, so it is only written once.
            subscribeInfo.setReadFlag(1);
            getContentResolver().insert(SubscribeMessage.CONTENT_URI,
                    subscribeInfo.toContentValues());
        }

        detailId = subscribeInfo.getUserId();
        if (detailId > 0) {
            rightTitleText.setVisibility(View.VISIBLE);
        }

        publishTimeMillis = subscribeInfo.getUpdateTime();
        goodsMessageId = subscribeInfo.getMessageId();
        companyNameStr = subscribeInfo.getCompanyName();
        contactNameStr = subscribeInfo.getContactName();
        contactPhoneStr = subscribeInfo.getContactNumber();

        // 显示返回键
        showBackButton();

        publishTime.setText(DateTimeHelper.getInstance(this).formatDateTime(
                subscribeInfo.getUpdateTime()));

        CityRepository cr = CityRepository.getInstance(this);
        sourceCity.setText(cr.queryCityById(subscribeInfo.getStart() + "")
                .getName());
        targetCity.setText(cr.queryCityById(subscribeInfo.getEnd() + "")
                .getName());

        if (subscribeInfo.getWeight() > 0) {
            weight.setText(ChineseCurrencyFormatter.formatNumber(subscribeInfo
                    .getWeight())
                    + getString(R.string.unit_ton2));
        } else {
            weight.setText(getString(R.string.unknow));
        }

        if (!TextUtils.isEmpty(subscribeInfo.getTruckLengthSet())) {
            length.setText(formatLengths(subscribeInfo.getTruckLengthSet()));
        } else {
            length.setText(getString(R.string.unknow));
        }

        if (subscribeInfo.getVolume() > 0) {
            volume.setText(ChineseCurrencyFormatter.formatNumber(subscribeInfo
                    .getVolume())
                    + getString(R.string.unit_cube2));
        } else {
            volume.setText(getString(R.string.unknow));
        }

        contactNumber.setText(subscribeInfo.getContactNumber());
        contactPeople.setText(subscribeInfo.getContactName());
        String[] truckTypes = getResources().getStringArray(
                R.array.trucks_type_old);
        if (TruckTypes.isValidType(subscribeInfo.getTruckType())) {
            trucksType.setText(truckTypes[subscribeInfo.getTruckType()]);
        } else {
            trucksType.setText("其他");
        }
        publishTime.setText(DateTimeHelper.getInstance(this).formatDateTime(
                subscribeInfo.getUpdateTime()));

        if (!TextUtils.isEmpty(subscribeInfo.getDescription())) {
            instruction.setText(subscribeInfo.getDescription());
        } else {
            instruction.setText(R.string.null_string);
        }

        if (!TextUtils.isEmpty(subscribeInfo.getCompanyAddress())) {
            companyAddress.setText(subscribeInfo.getCompanyAddress());
        } else {
            companyAddress.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(subscribeInfo.getCompanyName())) {
            companyName.setText(subscribeInfo.getCompanyName());
        } else {
            companyName.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(subscribeInfo.getLandLines())) {
            landLines.setText(subscribeInfo.getLandLines());
        } else {
            landLines.setText(R.string.null_string);
        }

        if (!TextUtils.isEmpty(subscribeInfo.getContactNumber())) {
            callButton.setTag(subscribeInfo.getContactNumber());
        } else {
            callButton.setTag(subscribeInfo.getLandLines());
        }

        // Authentication flag of the logged-in user, looked up by their user id.
        int authority = AppPrefs.getAuthenticateFlag(AppPrefs.getUserId());

        // The panel is shown only when all three hold: online warrant is 1, the current user's
        // flag is 1, and the message type is not 4.
        if (subscribeInfo.getOnlineWarrant() == 1
                && authority == 1) {
            if (subscribeInfo.getType() != 4) {
                dealWarrantedLayout.setVisibility(View.VISIBLE);
            } else {
                dealWarrantedLayout.setVisibility(View.GONE);
            }
        } else {
            dealWarrantedLayout.setVisibility(View.GONE);
        }

        // Same division by 100 as in bindGoodsInfo: a stored 80000 is shown as 800 with the yuan
        // unit.
        if (subscribeInfo.getConveyFee() > 0) {
            conveyFee.setText(ChineseCurrencyFormatter
                    .formatNumber(subscribeInfo.getConveyFee() / 100)
                    + getString(R.string.unit_yuan));
        } else {
            conveyFee.setText("待议");
        }

        getResources().getStringArray(R.array.goods_type);

        // For subscribed data, the cargo type is looked up from the density level.
        goodsType.setText(DictionaryTables.getFirstDescription(subscribeInfo
                .getDensityLevel()));
    }

    /**
     * Turns a comma-separated list of lengths into a display string. Empty entries are skipped,
     * and "0" means other lengths. For example, "9.6,0,13" gives "9.6米, 13米, 其他车长", "0" alone
     * gives "其他车长", and "" or "," gives "".
     */
    private CharSequence formatLengths(String lengthSet) {
        String[] lengthArr = lengthSet.split(",");
        boolean containsOthers = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lengthArr.length; i++) {
            String length = lengthArr[i];
            if (!TextUtils.isEmpty(length)) {
                if ("0".equals(length)) {
                    containsOthers = true;
                } else {
                    sb.append(length).append("米").append(", ");
                }
            }
        }
        String result = "";
        if (sb.length() > 0) {
            // Drops the final ", " added after the last length.
            result = sb.substring(0, sb.length() - 2);
            if (containsOthers) {
                result += ", " + "其他车长";
            }
        } else if (containsOthers) {
            result = "其他车长";
        }
        return result;
    }

    /**
     * Passes null, which bindCursor ignores.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        bindCursor(null);
    }

    /**
     * Pairs with MobclickAgent.onPause in onPause to mark when the page is visible for analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
