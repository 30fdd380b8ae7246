/*
 * Shows a paged list of drivers for a route whose start and end city codes come from the launching
 * intent. Pull-to-refresh asks FindTruckPresenter for the first page, and pull-to-load asks for
 * the next page after the last item's update time. Results come back through the DriverListView
 * callbacks, which replace or append to one shared list. A filter popup lets the user pick truck
 * type, load range and length range through one onClick switch that highlights the choice and
 * stores its index. A DriverListAdapter.VoipEvent received over EventBus starts a VOIP call, and a
 * dialog shown on success closes once the phone rings.
 */
package com.fentadex.logistics.consignor.findtruck;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PopupHelper;
import com.fentadex.logistics.consignor.driverprofile.DriverProfileActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.InboxListCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.AlertDialogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PageTracker;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import adapter.DriverListAdapter;
import model.DriverListPageRequest;
import model.DriverListRequest;
import model.DriverListResponse;
import model.DriverListItem;
import presenter.FindTruckPresenter;
import contract.DriverListView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import voip.VoipCallResult;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 找车页面：展示司机列表，支持下拉刷新、上拉加载和筛选。
 */
public class FindTruckActivity extends CommonActivity implements View.OnClickListener, PtrLayout.PtrListener, DriverListView {

    @BindView(R.id.btn_title_left_img)
    ImageView mBackImg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_title_right_text)
    Button btnTitleRight;
    @BindView(R.id.img_empty)
    XwEmptyLayout img_empty;

    @BindView(R.id.ptr)
    com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout mPtrLayout;
    /**
     * Built around the same driverList instance the activity fills, so the list is mutated in
     * place and the adapter is re-fed with setData.
     */
    private DriverListAdapter adapter;
    /**
     * startCode and endCode are city codes from the intent, defaulting to 0 when the extra is
     * absent. The first-page request sends them as strings; the next-page request sends them as
     * ints.
     */
    private int startCode;
    private int endCode;
    /**
     * -1 is both the default and the code that mapTruckType gives the "all" option (index 0).
     */
    private int truckType = -1;
    /**
     * Overwritten in initFromIntent by getStringExtra, which yields null when the extra is
     * missing. Only requestFirstPage sends it.
     */
    private String truckLength = "-1";
    /**
     * Single list shared with the adapter and the item click handler. It is cleared on a first
     * page and appended on later pages, and its last item supplies the paging cursor.
     */
    private List<DriverListItem> driverList;
    /**
     * Item count asked for in each next-page request.
     */
    public static final int PAGE_SIZE = 20;

    private FindTruckPresenter presenter;
    private PopupHelper filterPopup;

    /**
     * Loaded in initRefreshLayout. The highlight methods paint every option gray and the chosen
     * one orange.
     */
    private int orangeColor;
    private int grayColor;

    private TextView truckTypeAllText;
    private TextView truckType1Text;
    private TextView truckType2Text;
    private TextView truckType3Text;
    private TextView truckType4Text;
    private TextView truckType5Text;
    private TextView truckType6Text;
    private TextView selectedTruckTypeText;

    private TextView loadAllText;
    private TextView loadLevel1Text;
    private TextView loadLevel2Text;
    private TextView loadLevel3Text;
    private TextView loadLevel4Text;
    private TextView loadLevel5Text;
    private TextView loadSixText;
    private TextView loadOver50tText;
    private TextView selectedLoadText;

    private TextView lengthAllText;
    private TextView lengthLevel1Text;
    private TextView lengthLevel2Text;
    private TextView lengthOver10mText;
    private TextView selectedLengthText;

    /**
     * In each array, index 0 is the "all" entry. The option views are filled from index 1 upward,
     * so truckTypeNames needs at least 7 entries.
     */
    private String[] truckTypeNames;
    private String[] loadRangeNames;
    private String[] lengthRangeNames;

    /**
     * Index of the chosen load and length ranges, 0 meaning "all". requestNextPage sends them
     * unchanged.
     */
    private int loadRangeIndex;
    private int lengthRangeIndex;

    /**
     * Track the currently highlighted option view in each filter group. Set by the highlight
     * methods and initialised to the "all" views.
     */
    private View selectedTruckTypeView;
    private View selectedLoadView;
    private View selectedLengthView;

    private VoipPresenter voipPresenter = new VoipPresenter();

    /**
     * The phone state listener registered by the latest VOIP notice, or null.
     */
    private PhoneStateListener voipPhoneListener;

    /**
     * Result handler for VoipPresenter.call, started from onVOIPEvent.
     */
    private InboxListCallback<VoipCallResult> voipCallback = new InboxListCallback<VoipCallResult>() {
        @Override
        public void onSuccess(VoipCallResult result) {
            // The dialog is final so the phone listener below can close exactly the dialog shown
            // for this call.
            final Dialog dialog = new AlertDialogBuilder.Builder(FindTruckActivity.this)
                    .setMessage("示例货运正在免费为您呼叫，请保持手机畅通!")
                    .setPositiveButton("好的", null).create();

            // 创建一个PhoneStateListener对象
            PhoneStateListener mPhoneListener = new PhoneStateListener() {
                // 这里就是我们定义的，当电话的状态发生变化都会被调用的回调函数
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // Only RINGING closes the dialog; every other call state passes through to the
                    // superclass unchanged.
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            // 调用TelephonyManager的listen方法注册
            TelephonyManager telephonyManager = (TelephonyManager) FindTruckActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            // Unregisters the listener left by an earlier successful call, so at most one listener
            // stays registered and onDestroy can remove it through voipPhoneListener.
            if (voipPhoneListener != null) {
                telephonyManager.listen(voipPhoneListener, PhoneStateListener.LISTEN_NONE);
            }
            voipPhoneListener = mPhoneListener;
            telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

            dialog.show();
        }

        @Override
        public void onError(Throwable e) {
            // The instanceof test already rejects null. Result code -12 gets a fixed toast, and
            // every other error goes to the shared ErrorReporter.
            if (e != null && e instanceof ResultCodeException && ((ResultCodeException) e).getResultCode() == -12) {
                ToastUtil.show("今日VOIP拨号次数已超限制，请明日再拨!", FindTruckActivity.this);
            } else {
                ErrorReporter.getInstance(FindTruckActivity.this).report(e);
            }
        }

        @Override
        public void onFinish() {
            // Hides the loading indicator that onVOIPEvent showed before placing the call.
            hideLoading();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initFromIntent writes the title.
        // driverList must exist before initRefreshLayout hands it to the adapter. The presenter
        // must exist before requestFirstPage uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_find_truck);
        ButterKnife.bind(this);
        initFromIntent();
        driverList = new ArrayList<DriverListItem>();
        initRefreshLayout();
        initListeners();
        presenter = new FindTruckPresenter(FindTruckActivity.this);
        requestFirstPage();
        initFilterPopup();
        EventBus.getDefault().register(this);
        // Uses the same "driverlist" page name that reportDriverClick logs under.
        PageTracker.getInstance().setPage("driverlist").start().reset().send();
    }

    private void initFilterPopup() {
        // The popup is anchored to the title's right button, which showAsDropDown opens below.
        filterPopup = new PopupHelper(btnTitleRight);
        filterPopup.setContentViewFromLayout(R.layout.layout_popup_window_filter);
        View contentView = filterPopup.getContentView();

        // Initialize UI
        Button completeBtn = (Button) contentView.findViewById(R.id.btn_complete);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);

        completeBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Filter option names
        truckTypeNames = getResources().getStringArray(R.array.trucks_type_with_all);
        loadRangeNames = getResources().getStringArray(R.array.trucks_load_range);
        lengthRangeNames = getResources().getStringArray(R.array.trucks_length_range);
        // Truck type
        truckTypeAllText = (TextView) contentView.findViewById(R.id.tv_truck_type_all);
        truckType1Text = (TextView) contentView.findViewById(R.id.tv_truck_type_1);
        truckType2Text = (TextView) contentView.findViewById(R.id.tv_truck_type_2);
        truckType3Text = (TextView) contentView.findViewById(R.id.tv_truck_type_3);
        truckType4Text = (TextView) contentView.findViewById(R.id.tv_truck_type_4);
        truckType5Text = (TextView) contentView.findViewById(R.id.tv_truck_type_5);
        truckType6Text = (TextView) contentView.findViewById(R.id.tv_truck_type_6);
        // The "all" views keep their layout text; entries 1 to 6 of the array label the six type
        // options.
        truckType1Text.setText(truckTypeNames[1]);
        truckType2Text.setText(truckTypeNames[2]);
        truckType3Text.setText(truckTypeNames[3]);
        truckType4Text.setText(truckTypeNames[4]);
        truckType5Text.setText(truckTypeNames[5]);
        truckType6Text.setText(truckTypeNames[6]);

        // Load range
        loadAllText = (TextView) contentView.findViewById(R.id.tv_load_all);
        loadLevel1Text = (TextView) contentView.findViewById(R.id.tv_load_1);
        loadLevel2Text = (TextView) contentView.findViewById(R.id.tv_load_2);
        loadLevel3Text = (TextView) contentView.findViewById(R.id.tv_load_3);
        loadLevel4Text = (TextView) contentView.findViewById(R.id.tv_load_4);
        loadLevel5Text = (TextView) contentView.findViewById(R.id.tv_load_5);
        loadSixText = (TextView) contentView.findViewById(R.id.tv_load_6);
        loadOver50tText = (TextView) contentView.findViewById(R.id.tv_load_7);
        // Load options 1 to 6 get the array text plus the ton suffix; the seventh option always
        // shows the fixed greater-than-50t text.
        loadLevel1Text.setText(loadRangeNames[1] + getString(R.string.ton_no_space));
        loadLevel2Text.setText(loadRangeNames[2] + getString(R.string.ton_no_space));
        loadLevel3Text.setText(loadRangeNames[3] + getString(R.string.ton_no_space));
        loadLevel4Text.setText(loadRangeNames[4] + getString(R.string.ton_no_space));
        loadLevel5Text.setText(loadRangeNames[5] + getString(R.string.ton_no_space));
        loadSixText.setText(loadRangeNames[6] + getString(R.string.ton_no_space));
        loadOver50tText.setText(getString(R.string.greater_than_50t));

        // Length range
        lengthAllText = (TextView) contentView.findViewById(R.id.tv_length_all);
        lengthLevel1Text = (TextView) contentView.findViewById(R.id.tv_length_1);
        lengthLevel2Text = (TextView) contentView.findViewById(R.id.tv_length_2);
        lengthOver10mText = (TextView) contentView.findViewById(R.id.tv_length_3);
        // Length options 1 and 2 get the array text plus the meter suffix; the third shows the
        // fixed greater-than-10m text.
        lengthLevel1Text.setText(lengthRangeNames[1] + getString(R.string.meter));
        lengthLevel2Text.setText(lengthRangeNames[2] + getString(R.string.meter));
        lengthOver10mText.setText(getString(R.string.greater_than_10m));

        // Selected
        selectedTruckTypeText = (TextView) contentView.findViewById(R.id.tv_seleted_truck_type);
        selectedLoadText = (TextView) contentView.findViewById(R.id.tv_seleted_load);
        selectedLengthText = (TextView) contentView.findViewById(R.id.tv_seleted_length);

        // Listeners
        truckTypeAllText.setOnClickListener(this);
        truckType1Text.setOnClickListener(this);
        truckType2Text.setOnClickListener(this);
        truckType3Text.setOnClickListener(this);
        truckType4Text.setOnClickListener(this);
        truckType5Text.setOnClickListener(this);
        truckType6Text.setOnClickListener(this);
        loadAllText.setOnClickListener(this);
        loadLevel1Text.setOnClickListener(this);
        loadLevel2Text.setOnClickListener(this);
        loadLevel3Text.setOnClickListener(this);
        loadLevel4Text.setOnClickListener(this);
        loadLevel5Text.setOnClickListener(this);
        loadSixText.setOnClickListener(this);
        loadOver50tText.setOnClickListener(this);
        lengthAllText.setOnClickListener(this);
        lengthLevel1Text.setOnClickListener(this);
        lengthLevel2Text.setOnClickListener(this);
        lengthOver10mText.setOnClickListener(this);
        selectedTruckTypeText.setOnClickListener(this);
        selectedLoadText.setOnClickListener(this);
        selectedLengthText.setOnClickListener(this);

        // Each group starts on "all", matching the zero indexes and the initial truckType of -1.
        selectedTruckTypeView = truckTypeAllText;
        selectedLoadView = loadAllText;
        selectedLengthView = lengthAllText;
    }

    private void initRefreshLayout() {
        // Both gestures start enabled; updateLoadEnable later switches loading on or off after
        // each page.
        mPtrLayout.setPullRefreshEnable(true);
        mPtrLayout.setPullLoadEnable(true);
        adapter = new DriverListAdapter(FindTruckActivity.this, driverList);
        mPtrLayout.setPtrListener(this);
        mPtrLayout.setAdapter(adapter);
        // The filter button starts hidden, so its click case only runs after something makes it
        // visible.
        btnTitleRight.setVisibility(View.GONE);
        btnTitleRight.setText("筛选");
        grayColor = getResources().getColor(R.color.gray);
        orangeColor = getResources().getColor(R.color.orange);

    }

    private void initListeners() {
        mBackImg.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);
        mPtrLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                try {
                    DriverListItem driver = driverList.get(i);
                    reportDriverClick(driver.getRequestId(), l, i);
                    DriverProfileActivity.launch(getActivity(), driver.getUserId(), false, i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        // With no intent the fields keep their defaults: codes 0, truckType -1 and truckLength
        // "-1".
        if (intent != null) {
            startCode = intent.getIntExtra("start", 0);
            endCode = intent.getIntExtra("end", 0);
            truckLength = intent.getStringExtra("truckLength");
            truckType = intent.getIntExtra("truckType", -1);
        }
        String start = "";
        String end = "";

        CityManager cityChooserManager = CityManager.getInstance(FindTruckActivity.this);
        CityInfo startCityInfo = null;
        CityInfo endCityInfo = null;
        startCityInfo = cityChooserManager.getCity(startCode);
        endCityInfo = cityChooserManager.getCity(endCode);

        // A negative code leaves its name empty. For example, start 5 and end -1 leaves end as "",
        // so the title falls back to the generic trucks text; with both names present it reads
        // "start——end".
        if (startCode >= 0) {
            start = startCityInfo.getShortName();
        }
        if (endCode >= 0) {
            end = endCityInfo.getShortName();
        }
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            mTvTitle.setText(R.string.trucks);
        } else {
            mTvTitle.setText(start + "——" + end);
        }
    }

    /**
     * Sends the intent's route, truckLength and truckType. The chosen load and length range
     * indexes are not part of this request.
     */
    private void requestFirstPage() {
        DriverListRequest request = new DriverListRequest();
        request.setStart(String.valueOf(startCode));
        request.setEnd(String.valueOf(endCode));
        request.setTruckLength(truckLength);
        request.setTruckType(String.valueOf(truckType));
        presenter.loadFirstPage(request);
    }

    private void requestNextPage() {
        DriverListPageRequest request = new DriverListPageRequest();
        request.setStart(startCode);
        request.setEnd(endCode);
        request.setTravelType(0);
        request.setTruckType(truckType);
        request.setTruckLoadRange(loadRangeIndex);
        request.setTruckLengthRange(lengthRangeIndex);
        // Paging cursor: ask for items after the last loaded item's update time. With an empty
        // list, after is left unset on the request.
        if (driverList.size() > 0) {
            DriverListItem driver = driverList.get(driverList.size() - 1);
            request.setAfter(driver.getUpdateTime());
        }
        request.setBefore(0l);
        request.setCount(PAGE_SIZE);
        presenter.loadNextPage(request);
    }

    // Map filter index to truck type code
    private void mapTruckType(int truckTypeIndex) {
        switch (truckTypeIndex) {
            case 0:
                this.truckType = -1;
                break;
            case 1:
                this.truckType = 1;
                break;
            case 2:
                this.truckType = 2;
                break;
            case 3:
                this.truckType = 3;
                break;
            case 4:
                this.truckType = 12;
                break;
            case 5:
                this.truckType = 9;
                break;
            case 6:
                this.truckType = 7;
                break;
            default:
                this.truckType = -1;
        }
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onFirstPageLoaded(DriverListResponse response) {
        // Clears and refills the existing list rather than replacing it, so the adapter and click
        // handler keep seeing the same instance.
        driverList.clear();
        driverList.addAll(response.getList());
        adapter.setData(driverList);
        finishRefreshAndCheckEmpty();
        updateLoadEnable(response.getAll());
    }

    /**
     * all == 1 turns pull-to-load off; any other value, including 0, turns it back on.
     */
    protected void updateLoadEnable(int all) {
        if(all == 1){
            mPtrLayout.setPullLoadEnable(false);
        }else{
            mPtrLayout.setPullLoadEnable(true);
        }
    }

    @Override
    public void onNextPageLoaded(DriverListResponse response) {
        // Appends in place, so the next requestNextPage takes its cursor from the newest last
        // item.
        driverList.addAll(response.getList());
        adapter.setData(driverList);
        finishRefreshAndCheckEmpty();
        updateLoadEnable(response.getAll());

    }

    @Override
    public void onLoadFailed(Call<DriverListResponse> call, Throwable t) {
        // Leaves the current list untouched and only stops the indicators, showing the empty view
        // if nothing was loaded before.
        finishRefreshAndCheckEmpty();
    }


    /**
     * Stops both the refresh and load-more indicators whichever one started the request. The empty
     * view is shown exactly when driverList is null or empty.
     */
    private void finishRefreshAndCheckEmpty() {
        mPtrLayout.stopRefresh();
        mPtrLayout.stopLoadMore();
        if (driverList != null && driverList.size() > 0) {
            img_empty.setVisibility(View.GONE);
        } else {
            img_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Title buttons and every popup view share this listener, so all of them are dispatched by
        // view id.
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.btn_title_right_text:
                prepareFilter();
                filterPopup.showAsDropDown();
                break;
            case R.id.tv_truck_type_all:
                highlightTruckType(truckTypeAllText);
                setTruckTypeIndex(0);
                break;
            case R.id.tv_truck_type_1:
                highlightTruckType(truckType1Text);
                setTruckTypeIndex(1);
                break;
            case R.id.tv_truck_type_2:
                highlightTruckType(truckType2Text);
                setTruckTypeIndex(2);
                break;
            case R.id.tv_truck_type_3:
                highlightTruckType(truckType3Text);
                setTruckTypeIndex(3);
                break;
            case R.id.tv_truck_type_4:
                highlightTruckType(truckType4Text);
                setTruckTypeIndex(4);
                break;
            case R.id.tv_truck_type_5:
                highlightTruckType(truckType5Text);
                setTruckTypeIndex(5);
                break;
            case R.id.tv_truck_type_6:
                highlightTruckType(truckType6Text);
                setTruckTypeIndex(6);
                break;
            case R.id.tv_load_all:
                highlightLoad(loadAllText);
                setLoadRange(0);
                break;
            case R.id.tv_load_1:
                highlightLoad(loadLevel1Text);
                setLoadRange(1);
                break;
            case R.id.tv_load_2:
                highlightLoad(loadLevel2Text);
                setLoadRange(2);
                break;
            case R.id.tv_load_3:
                highlightLoad(loadLevel3Text);
                setLoadRange(3);
                break;
            case R.id.tv_load_4:
                highlightLoad(loadLevel4Text);
                setLoadRange(4);
                break;
            case R.id.tv_load_5:
                highlightLoad(loadLevel5Text);
                setLoadRange(5);
                break;
            case R.id.tv_load_6:
                highlightLoad(loadSixText);
                setLoadRange(6);
                break;
            case R.id.tv_load_7:
                highlightLoad(loadOver50tText);
                setLoadRange(7);
                break;
            case R.id.tv_length_all:
                highlightLength(lengthAllText);
                setLengthRange(0);
                break;
            case R.id.tv_length_1:
                highlightLength(lengthLevel1Text);
                setLengthRange(1);
                break;
            case R.id.tv_length_2:
                highlightLength(lengthLevel2Text);
                setLengthRange(2);
                break;
            case R.id.tv_length_3:
                highlightLength(lengthOver10mText);
                setLengthRange(3);
                break;
            case R.id.tv_seleted_truck_type:
                // A summary chip click re-highlights "all" and hides that chip; truckType and the
                // range indexes keep their current values.
                highlightTruckType(truckTypeAllText);
                selectedTruckTypeText.setVisibility(View.GONE);
                break;
            case R.id.tv_seleted_load:
                highlightLoad(loadAllText);
                selectedLoadText.setVisibility(View.GONE);
                break;
            case R.id.tv_seleted_length:
                highlightLength(lengthAllText);
                selectedLengthText.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                resetFilter();
                break;
            case R.id.btn_complete:
                // Scrolls the list to the top and closes the popup; no page request is started
                // here.
                mPtrLayout.getXListView().setSelection(0);
                filterPopup.dismiss();
                break;
            default:
                break;
        }
    }

    private void prepareFilter() {
    }

    /**
     * Restores "all" in every group: highlights the three "all" views, sets truckType back to -1
     * and hides all three summary chips.
     */
    private void resetFilter() {
            highlightTruckType(truckTypeAllText);
            highlightLoad(loadAllText);
            highlightLength(lengthAllText);
            setTruckTypeIndex(0);
            setLoadRange(0);
            setLengthRange(0);
    }

    private void highlightTruckType(TextView view) {
        truckTypeAllText.setTextColor(grayColor);
        truckType1Text.setTextColor(grayColor);
        truckType2Text.setTextColor(grayColor);
        truckType3Text.setTextColor(grayColor);
        truckType4Text.setTextColor(grayColor);
        truckType5Text.setTextColor(grayColor);
        truckType6Text.setTextColor(grayColor);
        view.setTextColor(orangeColor);
        selectedTruckTypeView = view;
    }

    private void highlightLoad(TextView view) {
        loadAllText.setTextColor(grayColor);
        loadLevel1Text.setTextColor(grayColor);
        loadLevel2Text.setTextColor(grayColor);
        loadLevel3Text.setTextColor(grayColor);
        loadLevel4Text.setTextColor(grayColor);
        loadLevel5Text.setTextColor(grayColor);
        loadSixText.setTextColor(grayColor);
        loadOver50tText.setTextColor(grayColor);
        // A null view leaves every load option gray and keeps the previous selectedLoadView.
        if (view != null) {
            view.setTextColor(orangeColor);
            selectedLoadView = view;
        }
    }

    private void highlightLength(TextView view) {
        lengthAllText.setTextColor(grayColor);
        lengthLevel1Text.setTextColor(grayColor);
        lengthLevel2Text.setTextColor(grayColor);
        lengthOver10mText.setTextColor(grayColor);
        view.setTextColor(orangeColor);
        selectedLengthView = view;
    }

    private void setLoadRange(int loadIndex) {
        loadRangeIndex = loadIndex;
        if (loadIndex == 0) {
            selectedLoadText.setVisibility(View.GONE);
        } else {
            selectedLoadText.setVisibility(View.VISIBLE);
            // The last array index uses the fixed greater-than-50t text instead of a name plus
            // suffix. For example, with 8 entries, index 7 shows that text and index 3 shows entry
            // 3 plus the ton suffix.
            if (loadIndex != loadRangeNames.length - 1) {
                selectedLoadText.setText(loadRangeNames[loadIndex] + getString(R.string.ton_no_space));
            } else {
                selectedLoadText.setText(getString(R.string.greater_than_50t));
            }
        }
    }

    private void setLengthRange(int lengthIndex) {
        lengthRangeIndex = lengthIndex;
        if (lengthIndex == 0) {
            selectedLengthText.setVisibility(View.GONE);
        } else {
            selectedLengthText.setVisibility(View.VISIBLE);
            // Same rule for length. With 4 entries, index 3 shows the greater-than-10m text and
            // index 1 shows entry 1 plus the meter suffix.
            if (lengthIndex != lengthRangeNames.length - 1) {
                selectedLengthText.setText(lengthRangeNames[lengthIndex] + getString(R.string.meter));
            } else {
                selectedLengthText.setText(getString(R.string.greater_than_10m));
            }
        }
    }

    private void setTruckTypeIndex(int truckTypeIndex) {
        if (truckTypeIndex > -1) {
            // mapTruckType runs right after and overwrites truckType, so the final value is the
            // mapped code. For example, index 5 leaves truckType 9 while the chip shows
            // truckTypeNames[5].
            truckType = truckTypeIndex;
        }
        mapTruckType(truckTypeIndex);
        if (truckTypeIndex == 0) {
            selectedTruckTypeText.setVisibility(View.GONE);
        } else {
            selectedTruckTypeText.setVisibility(View.VISIBLE);
            selectedTruckTypeText.setText(truckTypeNames[truckTypeIndex]);
        }
    }

    /**
     * PtrLayout callbacks: a pull down reloads the first page and a pull up requests the next
     * page.
     */
    @Override
    public void onRefresh(View view) {
        requestFirstPage();
    }

    @Override
    public void onLoadMore(View view) {
        requestNextPage();
    }

    @EventSubscribe
    @Keep
    public void onVOIPEvent(DriverListAdapter.VoipEvent voipEvent) {
        showLoading(false);
        voipPresenter.call(voipEvent.getPhoneNumber(), voipCallback);
    }

    public void reportDriverClick(String requestID, long extendID, int index) throws JSONException {
        String pageName = "driverlist";
        String action = "tap";
        String actionName = "look_driver";
        Map<String, String> maps = new HashMap<>();
        maps.put("request_id", requestID);
        // The referrer fields are always sent as empty strings.
        maps.put("refer_request_id", "");
        maps.put("refer_page_name", "");
        maps.put("driver_id", String.valueOf(extendID));
        maps.put("index", String.valueOf(index));
        LogHelper.getInstance().reportLog(pageName, action, actionName, maps);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired with onPause, and the VOIP presenter is active only
        // while the activity is in the foreground.
        MobclickAgent.onResume(this);
        voipPresenter.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        voipPresenter.inactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops VoipEvent delivery. Removing the last phone listener stops
        // telephony callbacks into this destroyed activity's dialog.
        EventBus.getDefault().unregister(this);
        if (voipPhoneListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(voipPhoneListener, PhoneStateListener.LISTEN_NONE);
            voipPhoneListener = null;
        }
    }

}
