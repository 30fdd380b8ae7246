/*
 * Drives the screen where a consignor fills in and publishes a cargo listing, or assigns it
 * straight to a chosen driver. Input widgets, picker dialogs and child activities each write their
 * part into one MyGoods model, and setFieldFilled recolours the publish button whenever a required
 * field changes state. On start the form is prefilled either from a cargo fetched by id or with a
 * start city taken from the session or from location. Pressing publish or locate-driver runs
 * validateInput, which copies the remaining values into the model, before GoodsPublisher is
 * called. Its result callbacks hide the loading state and either close the screen or report the
 * error.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.blackboard.MyCargoListFragment;
import com.fentadex.logistics.consignor.cargo.choosecity.CountyPlace;
import com.fentadex.logistics.consignor.cargo.choosecity.DelegatePlace;
import com.fentadex.logistics.consignor.cargo.offshelve.CargoDetailApi;
import com.fentadex.logistics.consignor.cargo.ui.CargoItemView;
import com.fentadex.logistics.consignor.cargo.ui.DescriptionItemView;
import com.fentadex.logistics.consignor.cargo.ui.InputDialog;
import com.fentadex.logistics.consignor.cargo.ui.InputTrigger;
import com.fentadex.logistics.consignor.cargo.ui.PublishSuccessDialog;
import com.fentadex.logistics.consignor.common.ui.widget.CityLocator;
import com.fentadex.logistics.consignor.common.ui.widget.LoadTimePicker;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;
import com.fentadex.logistics.consignor.driverchoose.DriverChooseActivity;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import com.fentadex.logistics.consignor.model.MyGoods;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.network.LoadableCallback;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.util.DateTimeUtil;
import com.lorvonix.lib.util.NumberUtil;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResultCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.OptionPicker;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.Monitor;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.storage.file.FileStorage;

import app.util4.ChineseCurrencyFormatter;
import app.util4.ValidationUtil;
import cargodata.CargoDetail;
import cargodata.CargoTemplate;
import dict.LoadingMethodDict;
import dict.TruckTypeDict;
import hint.DialogHelper;
import profile.ProfileManager;
import publish.GoodsPublisher;
import request.ApiRequest;
import response.DataResponse;
import sendgoods.FrequentLineView;
import sendgoods.PlaceSelectView;
import watcher.InputTextWatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布界面
 */
public class SendGoodsActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Step ids passed to setFieldFilled. Only start place, end place, truck type, weight and
     * capacity change a tracked flag; the other ids fall through to the default branch and just
     * recompute the button colour.
     */
    private static final int STEP_START_PLACE = 0;
    private static final int STEP_END_PLACE = 1;
    private static final int STEP_TRUCK_TYPE = 2;
    private static final int STEP_WEIGHT = 3;
    private static final int STEP_CAPACITY = 4;
    private static final int STEP_CARGO_NAME = 5;
    private static final int STEP_PAY_WAY = 6;
    private static final int STEP_LOADING_METHOD_ITEM = 8;
    private static final int STEP_DESCRIPTION = 9;
    private static final int STEP_CONVEY_FEE = 10;
    private static final int STEP_LOAD_TIME = 11;
    private static final int STEP_AUTO_REFRESH = 7;

    /**
     * Long extra read in initData. A value above 0 makes the screen fetch that cargo and prefill
     * the form from it; 0 or a missing extra starts a new form.
     */
    public static final String EXTRA_CARGO_ID = "arg_cargo_id";
    private static final String PAGE_PUBLISH = "publish";

    /**
     * Request codes that tell onActivityResult which child screen is returning; each launched
     * picker uses its own code so results are not confused.
     */
    private static final int REQUEST_START_PLACE = 18;
    private static final int REQUEST_END_PLACE = 19;
    private static final int REQUEST_TRUCK_PROPERTY = 20;
    private static final int REQUEST_FREQUENT_GOODS = 21;
    private static final int REQUEST_DRIVER_CHOOSE = 22;

    private Button btnSendGoods;

    /**
     * Limit in yuan, compared with the parsed input before ConveyFeeInput converts it to cents.
     */
    private static final long MAX_CONVEY_FEE = 1000000;
    /**
     * Truck type marker set in initData; validateInput refuses to continue while the model still
     * holds this value.
     */
    private static final int NO_TRUCK_TYPE = -10;
    /**
     * Start and end city marker used until a place is picked.
     */
    private static final int NO_VALUE = -1;
    /**
     * Inclusive upper bounds checked in validateInput: a weight of exactly 100 passes, 100.5 is
     * rejected.
     */
    private static final double MAX_WEIGHT = 100;
    private static final double MAX_VOLUME = 1000;
    /**
     * Truck lengths arrive as a comma separated string; the first character of this separator is
     * swapped for '/' when the value is shown.
     */
    private static final String LENGTH_SEPARATOR = ",";
    /**
     * Maximum entry count of the goods name LruCache; once a 21st distinct name is added the least
     * recently used one is evicted and no longer written to the history file.
     */
    private static final int HISTORY_SIZE = 20;

    /**
     * Model that every input writes into and that is handed to the publisher; weight, volume,
     * deposit method and auto refresh are only copied into it by validateInput.
     */
    private MyGoods goods;
    private CityLocator cityLocator;
    private CityManager cityChooser;

    private CargoItemView truckPropertyView;//需要的车长
    private CargoItemView goodsNameView;//货物名称
    private CargoItemView loadWayView;//装卸方式
    private DescriptionItemView descriptionView;//备注
    private FrequentLineView frequentLineView;//最近路线
    private PlaceSelectView placeView;//起点、终点

    private CargoItemView payWayView;//支付方式
    private CargoItemView transportAmountView;//运费
    private CargoItemView loadTimeView;//装车时间
    private CargoItemView autoRefreshView;
    private GoodsNameInput goodsNameInput;

    private EditText weightEdit;//货物重量
    private EditText capacityEdit;//货物体积
    private Button btnLocateDriver;
    /**
     * Truck type string returned by SelectTruckPropertyActivity, sent back to it as its initial
     * selection the next time it is opened.
     */
    private String selectedTruckCodes = "";
    /**
     * Main thread handler used to close the publish success dialog after a delay.
     */
    private Handler handler = new Handler();

    //用于发布货物
    private GoodsPublisher publisher = new GoodsPublisher();
    
    /**
     * Receives the cargo fetched by id in initData and feeds it through the same path used for
     * frequent goods, so a loaded cargo fills the form field by field.
     */
    private LoadableCallback<DataResponse<CargoDetail>> cargoCallback = new LoadableCallback<DataResponse<CargoDetail>>(this) {
        @Override
        public void onPostData(DataResponse<CargoDetail> responseData) {
            super.onPostData(responseData);
            // A null response leaves the form as initData set it up.
            if (responseData!= null) {
                CargoDetail cargo = responseData.getInfo();
                SendGoodsActivity.this.applyFrequentGoods(cargo);
            }
        }
    };

    /**
     * Fill state of the required fields, kept by setFieldFilled and combined there to decide the
     * publish button colour.
     */
    private boolean startPlaceSet = false;
    private boolean endPlaceSet = false;
    private boolean truckTypeSet = false;
    private boolean weightSet = false;
    private boolean capacitySet = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, SendGoodsActivity.class);
    }

    /**
     * Builds the intent that opens this screen prefilled from an existing cargo id.
     */
    public static Intent createIntentForCargo(Context context, long cargoId) {
        return new Intent(context, SendGoodsActivity.class).putExtra(EXTRA_CARGO_ID, cargoId);
    }

    /**
     * initViews must run before initData, because initData may call toCity, which writes into
     * placeView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_goods);
        initViews();
        initData();
        // Marks the start of the publish page for performance monitoring.
        Monitor.performance().scene(PAGE_PUBLISH)
                .begin().stage().commit();
    }

    /**
     * Pauses both result receivers while the screen is in the background; onResume activates them
     * again, so the two methods are a matching pair.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cargoCallback.inactivate();
        publisher.inactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cargoCallback.activate();
        publisher.activate();
    }

    /**
     * Sets up the model defaults, copies the contact details from the stored profile and then
     * picks one source for the start city.
     */
    private void initData() {
        goods = new MyGoods();
        // Sentinels let validateInput and the place view tell an unset truck type or city from a
        // real one.
        goods.setTruckType(NO_TRUCK_TYPE);
        goods.setStart(NO_VALUE);
        goods.setEnd(NO_VALUE);
        ConsignorProfile userProfile = ProfileManager.getInstance().getProfile(this, UserSession.getUserId());
        // Without a stored profile the contact fields and the description are left as MyGoods
        // constructs them.
        if(userProfile != null) {
            goods.setContactName(userProfile.getUserName());
            goods.setContactNumber(userProfile.getTelephone());
            goods.setCompanyAddress(userProfile.getCompanyAddress());
            goods.setCompanyName(userProfile.getCompanyName());
            goods.setLandlines(userProfile.getLandlines());
            goods.setDescription("");
        }

        cityChooser = CityManager.getInstance(this);
        long cargoId = getIntent().getLongExtra(EXTRA_CARGO_ID, 0);
        // With a cargo id the loading dialog is shown and the detail request is queued; the start
        // city is then set by applyFrequentGoods when the response arrives, not here.
        if(cargoId > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", cargoId);
            cargoCallback.showDialog();
            ApiRequest.create(CargoDetailApi.class).params(params).enqueue(cargoCallback);
        } else {
            // Fallback order for the start city: the start place saved by the last publish, then
            // the last located city code, then a fresh location lookup.
            int lastOpenCity = UserSession.getLastStartPlace();
            if (lastOpenCity != 0) {
                CityInfo cityInfo = cityChooser.getCity(lastOpenCity);
                toCity(cityInfo);
            } else {
                loadDefaultStartCity();
            }
        }
    }

    /**
     * Uses the cached located city when there is one; otherwise resolves the city from the first
     * two entries of the stored location and caches its code for next time.
     */
    private void loadDefaultStartCity() {
        int lastStartCityCode = UserSession.getLocatedCityCode();
        if (lastStartCityCode > 0) {
            toCity(cityChooser.getCity(lastStartCityCode));
        } else {
            if (cityLocator == null) {
                cityLocator = new CityLocator(this);
            }

            double[] location = UserSession.getLocation();
            cityLocator.locate(location[0], location[1], new CityLocator.OnCityLocatedListener() {
                @Override
                public void onCityLocated(final CityInfo city) {
                    // The locator result is posted to the UI thread because toCity touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An unresolved or invalid city leaves the start place unset, so the
                            // user must pick it by hand.
                            if (city != null && city.isValid()) {
                                UserSession.saveLocatedCityCode(Integer.valueOf(city.getCode()));
                                toCity(city);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes one city code into both the model and the place view and marks the start place
     * filled; a null city changes nothing.
     */
    private void toCity(CityInfo cityInfo) {
        if (cityInfo != null) {
            int cityCode = NumberUtil.toInt(cityInfo.getCode());
            goods.setStart(cityCode);
            placeView.setStart(cityCode);
            setFieldFilled(STEP_START_PLACE, true);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Builds the title bar and each form row, and binds every row to the picker or input
        // dialog that fills it.
        XwTitlebar xwTitlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        xwTitlebar.setTitle("发布货源");
        xwTitlebar.setRightVisibility(View.GONE);
        xwTitlebar.setLeftBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnLocateDriver = (Button) findViewById(R.id.btn_locate_driver);
        btnLocateDriver.setOnClickListener(this);
        btnSendGoods = (Button) findViewById(R.id.btn_send_goods);
        btnSendGoods.setOnClickListener(this);

        weightEdit = (EditText) findViewById(R.id.truck_weight);
        // Typing in the weight or capacity box updates that field's flag as the text becomes empty
        // or non-empty.
        weightEdit.addTextChangedListener(new FieldTextWatcher(1, STEP_WEIGHT));

        capacityEdit = (EditText) findViewById(R.id.truck_capacity);
        capacityEdit.addTextChangedListener(new FieldTextWatcher(1, STEP_CAPACITY));

        frequentLineView = new FrequentLineView(findViewById(R.id.l_frquent_line));
        // Choosing a recent route fills both ends in one step.
        frequentLineView.setOnLineSelectedListener(new FrequentLineView.OnLineSelectedListener() {
            @Override
            public void onLineSelected(int from, int to) {
                placeView.selectStart(from, true);
                placeView.selectEnd(to, true);
            }
        });
        placeView = new PlaceSelectView(findViewById(R.id.select_place));
        // Place picking is delegated to child activities, whose results come back in
        // onActivityResult under the start and end request codes.
        placeView.setListener(new PlaceSelectView.Listener() {
            @Override
            public void onPickStart(Intent intent) {
                startActivityForResult(intent, REQUEST_START_PLACE);
            }

            @Override
            public void onPickEnd(Intent intent) {
                startActivityForResult(intent, REQUEST_END_PLACE);
            }

            @Override
            public void onStartSelected() {
                setFieldFilled(STEP_START_PLACE, true);
            }

            @Override
            public void onEndSelected() {
                setFieldFilled(STEP_END_PLACE, true);
            }
        });

        //需要的车长
        truckPropertyView = new CargoItemView(findViewById(R.id.truck_property), false, true, true);
        // Truck length and type are not typed in; a click opens SelectTruckPropertyActivity and
        // the reply is applied in onActivityResult.
        truckPropertyView.setValue(this, "需要的车长车型", R.color.light_grey);
        truckPropertyView.setOnItemClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openTruckPropertyPicker();
            }
        });
        truckPropertyView.setLabelVisible(false);
        truckPropertyView.iconView.setImageResource(R.drawable.icon_car);

        //货物名称
        goodsNameView = new CargoItemView(findViewById(R.id.goods_name), true, false, false);
        goodsNameView.setLabel(this, "货物名称", R.color.text_color_truck_tag);
        goodsNameView.setHint(this, "最多10个字", R.color.light_grey);
        goodsNameView.setMode(1);
        // Created once and kept in a field, because its constructor reads the name history from
        // disk and saveHistory is called from the publish and assign paths.
        goodsNameInput = new GoodsNameInput(this);
        goodsNameView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsNameInput.showInput();
            }
        });

        //装车时间
        loadTimeView = new CargoItemView(findViewById(R.id.load_time), true, true, false);
        loadTimeView.setLabel(this, "装车时间", R.color.text_color_truck_tag);
        loadTimeView.setValue(this, "", R.color.light_grey);
        loadTimeView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadTimePicker();
            }
        });

        //装卸方式
        loadWayView = new CargoItemView(findViewById(R.id.load_way), true, true, false);
        loadWayView.setLabel(this, "装卸方式", R.color.text_color_truck_tag);
        loadWayView.setValue(this, "", R.color.light_black);
        loadWayView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWayPicker();
            }
        });

        //支付方式
        payWayView = new CargoItemView(findViewById(R.id.pay_way), true, false, false);
        payWayView.setLabel(this, "支付方式", R.color.text_color_truck_tag);
        payWayView.setHint(this, "最多30个字", R.color.light_grey);
        payWayView.setMode(1);
        // The pay way, fee and description inputs are only reached from their row click listeners,
        // so locals are enough.
        final PayWayInput payWayInput = new PayWayInput(this);
        payWayView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayInput.showInput();
            }
        });

        //运费
        transportAmountView = new CargoItemView(findViewById(R.id.transport_amount), true, false, false);
        transportAmountView.setLabel(this, "货物运费", R.color.text_color_truck_tag);
        transportAmountView.setHint(this, "输入运费", R.color.light_grey);
        transportAmountView.setMode(1);
        final ConveyFeeInput transportAmountInput = new ConveyFeeInput(this);
        transportAmountView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transportAmountInput.showInput();
            }
        });

        //备注
        descriptionView = new DescriptionItemView(findViewById(R.id.goods_description));
        descriptionView.setLabel(this, "备        注", R.color.text_color_truck_tag);
        descriptionView.setHint(this, "最多140个字", R.color.light_grey);
        // Lets a long description scroll inside its row; long click is turned off on the same
        // view.
        descriptionView.valueView.setMovementMethod(new ScrollingMovementMethod());
        descriptionView.valueView.setLongClickable(false);
        final DescriptionInput descriptionInput = new DescriptionInput(this);
        descriptionView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionInput.showInput();
            }
        });

        //自动刷新
        autoRefreshView = new CargoItemView(findViewById(R.id.auto_refresh), false, false, true);
        autoRefreshView.setValue(this, "每2小时自动刷新", R.color.light_black);
        // Clicks on the auto refresh row go to this activity's onClick.
        autoRefreshView.setOnItemClickListener(this);
        // Auto refresh starts checked; validateInput reads the checkbox state into the model.
        autoRefreshView.setChecked(true);
        autoRefreshView.iconView.setImageResource(R.drawable.icon_refresh);
    }

    /**
     * Both buttons validate first. Publish saves the goods name history and publishes at once;
     * locate-driver opens the driver chooser, and publishing happens in onActivityResult once a
     * telephone number comes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_goods:
                LogHelper.commonLog()
                        .page(PAGE_PUBLISH).elementId("to_publish")
                        .tap().enqueue();
                if (validateInput()) {
                    goodsNameInput.saveHistory();
                    // The loading state shown here is cleared by the onComplete of the publish or
                    // assign callback.
                    showLoading(false);
                    publishGoods();
                }
                break;
            case R.id.btn_locate_driver:
                if (validateInput()) {
                    DriverChooseActivity.startForResult(this, REQUEST_DRIVER_CHOOSE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lists the loading method names and maps the chosen position back to its code through the
     * same dictionary.
     */
    private void showLoadWayPicker() {
        OptionPicker picker = new OptionPicker(this,
                LoadingMethodDict.getInstance().getNames());
        picker.setTextSizeUnit(1);
        picker.setSelection(0);
        picker.setTextSize(16);
        picker.setHighlightColor(getResources().getColor(R.color.orange_yellow));
        picker.setTitleColor(getResources().getColor(R.color.textColorPrimary));
        picker.setDividerColor(getResources().getColor(R.color.light_grey));
        picker.setItemColors(getResources().getColor(R.color.light_black), getResources().getColor(R.color.light_grey));
        picker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, String item) {
                loadWayView.setValue(SendGoodsActivity.this, item, R.color.light_black);
                Integer loadWay = (Integer) LoadingMethodDict.getInstance().lookup(index);
                // A position with no code in the dictionary is stored as 0.
                goods.setLoadingMethod(loadWay == null ? 0 : loadWay);
                setFieldFilled(STEP_LOADING_METHOD_ITEM, true);
            }
        });
        picker.show();
    }

    @NonNull
    private void showLoadTimePicker() {
        // Day and time slot picker; the row shows the day label plus the slot text, and the model
        // gets a loading time computed from the day value and the slot index.
        LoadTimePicker picker = new LoadTimePicker(this);
        final List<String> dates = picker.getDates();
        picker.setTextSize(16);
        picker.setHighlightColor(this.getResources().getColor(R.color.orange_yellow));
        picker.setDividerColor(this.getResources().getColor(R.color.light_grey));
        picker.setItemColors(this.getResources().getColor(R.color.light_black), this.getResources().getColor(R.color.light_grey));
        picker.setTitleColor(this.getResources().getColor(R.color.textColorPrimary));
        picker.setOnTimeSelectedListener(new LoadTimePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(LoadTimePicker picker, int i, int j) {
                // j indexes the picker's current slot list, so the chosen label is looked up again
                // in the full TIME_SLOTS array to get the position passed to DateTimeUtil.
                String loadTimeItem = (String) picker.getTimeSlots().get(j);
                int position = new ArrayList<>(Arrays.asList(LoadTimePicker.TIME_SLOTS)).indexOf(loadTimeItem);
                // Only the text before "(" is shown in the row; the position computed above, not
                // the text, goes into the model.
                int end = loadTimeItem.indexOf("(");
                String time = loadTimeItem.substring(0, end);
                loadTimeView.setValue(SendGoodsActivity.this, dates.get(i) + " " + time, R.color.light_black);
                goods.setLoadingTime(DateTimeUtil.toLoadingTime(picker.getDayValues()[i], position));
                setFieldFilled(STEP_LOAD_TIME, true);
            }
        });
        picker.show();
    }

    /**
     * Passes the current selection back to the picker and caps it at 3 truck lengths and 1 truck
     * type.
     */
    private void openTruckPropertyPicker() {
        Intent intent = new Intent(this, SelectTruckPropertyActivity.class);
        intent.putExtra("arg_truck_lengths", goods.getTruckLengthSet());
        intent.putExtra("arg_truck_type_codes", selectedTruckCodes);
        intent.putExtra("arg_max_truck_length_count", 3);
        intent.putExtra("arg_max_truck_type_count", 1);
        startActivityForResult(intent, REQUEST_TRUCK_PROPERTY);
    }

    /**
     * Sends the validated model and the chosen driver's telephone to the publisher; the outcome
     * arrives in assignResultCallback.
     */
    protected void assignDriver(String localTelephone) {
        publisher.assign(goods, localTelephone, assignResultCallback);
    }

    /**
     * Result of assigning the cargo to a driver, which takes the place of a normal publish.
     */
    private ResultCallback<GoodsPublisher.AssignResult> assignResultCallback = new ResultCallback<GoodsPublisher.AssignResult>() {

        @Override
        public void onSuccess(GoodsPublisher.AssignResult response) {
            placeView.reset();
            showAssignSuccess(response.getId());
            trackAssignEvent();
        }

        @Override
        public void onError(Throwable ex) {
            // Scene 0 marks the failure as coming from the assign path in the error logs.
            logPublishError(0, ex);
            if (ex instanceof ResultCodeException) {
                // Result codes -9, -13 and -12 each get their own toast; any other result code
                // gets a generic failure toast, and errors without a result code go to
                // ErrorReporter.
                if (((ResultCodeException) ex).getResultCode() == -9) {
                    ToastUtil.show("该货物已经指定车主，请勿重复指定！", SendGoodsActivity.this);
                } else if (((ResultCodeException) ex).getResultCode() == -13) {
                    ToastUtil.show("对方车主尚未认证，不能被指定!", SendGoodsActivity.this);
                } else if (((ResultCodeException) ex).getResultCode() == -12) {
                    ToastUtil.show("对方今日订单已经满额.", SendGoodsActivity.this);
                } else {
                    ToastUtil.showError(SendGoodsActivity.this, "发布失败!");
                }
            } else {
                ErrorReporter.with(SendGoodsActivity.this).handle(ex);
            }
        }

        @Override
        public void onComplete() {
            // Runs after success or error, so the loading state from onActivityResult is always
            // cleared.
            hideLoading();
        }
    };

    /**
     * The confirmation dialog is the only way forward: its OK button closes this screen and opens
     * the new order.
     */
    protected void showAssignSuccess(final long orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("指定车主成功!")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // RESULT_OK is set before finish so the screen that opened this one
                        // receives it.
                        setResult(Activity.RESULT_OK);
                        finish();

                        OrderDetailActivity.start(SendGoodsActivity.this, orderId);
                    }
                });
        builder.create();
        builder.show();
    }

    private void trackAssignEvent() {
        MobclickAgent.onEvent(this, "assign");
    }

    /**
     * Remembers the start city for the next new form and then hands the model to the publisher;
     * validateInput must already have run.
     */
    protected void publishGoods() {
        // This is the value initData reads back through getLastStartPlace.
        UserSession.saveLastStartPlace(goods.getStart());
        publisher.publish(goods, publishResultCallback);
    }

    /**
     * Result of a normal publish. On success a refresh request is posted to MyCargoListFragment,
     * the place view is reset and a success dialog is shown.
     */
    private ResultCallback<GoodsPublisher.PublishResult> publishResultCallback = new ResultCallback<GoodsPublisher.PublishResult>() {

        @Override
        public void onSuccess(GoodsPublisher.PublishResult response) {
            //清空黑板界面数据，触发自动刷新
            EventBus.getInstance().post(MyCargoListFragment.class, new MyCargoListFragment.RequestRefreshEvent());
            placeView.reset();
            // The two branches differ only in the dialog: with points above 0 it also shows the
            // points and a hint.
            if (response.getPoints() <= 0) {
                if (!isFinishing()) {
                    final PublishSuccessDialog dialog = new PublishSuccessDialog.Builder(SendGoodsActivity.this).build();
                    dialog.show();

                    // After 1000 ms the dialog is dismissed and the screen finishes, but only if
                    // the dialog is still up and the activity is not already finishing; if the
                    // user closed it first the screen stays open.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && dialog.isShowing()) {
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }, 1000);
                }
            } else {
                // A success that arrives while the activity is finishing shows no dialog.
                if (!isFinishing()) {
                    final PublishSuccessDialog dialog = new PublishSuccessDialog.Builder(SendGoodsActivity.this)
                            .setPoints(response.getPoints())
                            .setHint(getString(R.string.hint_use_points)).build();
                    dialog.show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && dialog.isShowing()) {
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }, 1000);
                }
            }
        }

        // Scene 1 marks the failure as coming from the publish path.
        @Override
        public void onError(Throwable ex) {
            logPublishError(1, ex);
            if (ex instanceof ResultCodeException) {
                // -13 opens the auth dialog and -9999 shows the server message. Other result codes
                // show the message when it is not empty, and fall back to ErrorReporter otherwise.
                switch (((ResultCodeException) ex).getResultCode()) {
                    case -13:
                        DialogHelper.showAuthDialog(SendGoodsActivity.this);
                        break;
                    case -9999://普通错误(带信息)
                        DialogHelper.showMessage(ex.getMessage(), SendGoodsActivity.this);
                        break;
                    default:
                        if (!TextUtils.isEmpty(ex.getMessage())) {
                            DialogHelper.showMessage(ex.getMessage(), SendGoodsActivity.this);
                        } else {
                            ErrorReporter.with(SendGoodsActivity.this).handle(ex);
                        }
                }
            } else {
                ErrorReporter.with(SendGoodsActivity.this).handle(ex);
            }
        }

        @Override
        public void onComplete() {
            hideLoading();
        }
    };

    /**
     * Checks the required fields in a fixed order and stops at the first failure, showing one
     * message for it. It returns true only when every check passes, and by then it has written
     * start, end, weight, volume, deposit method and auto refresh into the model.
     */
    private boolean validateInput() {
        boolean commit = false;
        // Place codes are read from the place view, not from the model, so a place the model did
        // not see is still caught here; 0 or a negative code counts as unset.
        if (placeView.getStart() <= 0 || placeView.getEnd() <= 0) {
            DialogHelper.showMessage(getString(R.string.info_not_complete_v18), SendGoodsActivity.this);
        } else {
            goods.setStart(placeView.getStart());
            goods.setEnd(placeView.getEnd());
            // Truck property needs both a non-empty length set and a type other than the
            // NO_TRUCK_TYPE marker.
            if (TextUtils.isEmpty(goods.getTruckLengthSet()) || goods.getTruckType() == NO_TRUCK_TYPE) {
                DialogHelper.showMessage(getString(R.string.alert_select_truck_property_empty), SendGoodsActivity.this);
            } else {
                // Either weight or volume may be left empty, but not both.
                String volume = capacityEdit.getText() == null ? "" : capacityEdit.getText().toString().trim();
                String weight = weightEdit.getText() == null ? "" : weightEdit.getText().toString().trim();
                if (TextUtils.isEmpty(volume) && TextUtils.isEmpty(weight)) {
                    String alert = getString(R.string.alert_select_truck_weight_and_capacity_empty);
                    DialogHelper.showMessage(alert, SendGoodsActivity.this);
                } else {
                    double newWeight = NumberUtil.parseDouble(weight);
                    double newVol = NumberUtil.parseDouble(volume);
                    // Example: weight 0 and volume 0 fail here; weight 120 fails the next check;
                    // weight 5 with an empty volume passes provided the empty text parses to 0.
                    if (newWeight <= 0 && newVol <= 0) {
                        String alert = "重量和体积必须大于0";
                        DialogHelper.showMessage(alert, SendGoodsActivity.this);
                    } else if (newWeight < 0 || newWeight > MAX_WEIGHT) {
                        String alert = "重量不能超过100吨";
                        DialogHelper.showMessage(alert, SendGoodsActivity.this);
                    } else if (newVol < 0 || newVol > MAX_VOLUME) {
                        String alert = "体积不能超过1000方";
                        DialogHelper.showMessage(alert, SendGoodsActivity.this);
                    } else {
                        goods.setWeight(newWeight);
                        goods.setVolume(newVol);
                        // Deposit method is set to 1 on every successful validation; no input on
                        // this screen changes it.
                        goods.setDepositMethod(1);
                        boolean isAutoRefresh = autoRefreshView.checkBox.isChecked();
                        goods.setIsAutoRefresh(isAutoRefresh ? 1 : 0);
                        commit = true;
                    }
                }
            }
        }
        return commit;
    }

    /**
     * Applies results from the place, truck property, frequent goods and driver choose screens.
     * Results that are not RESULT_OK or carry no data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_START_PLACE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing place extra is read as 0, which validateInput later treats as
                    // unset.
                    int startPlace = data.getIntExtra("data_place", 0);
                    placeView.setStart(startPlace);
                }
                break;
            case REQUEST_END_PLACE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int endPlace = data.getIntExtra("data_place", 0);
                    placeView.setEnd(endPlace);
                }
                break;
            case REQUEST_TRUCK_PROPERTY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Example: lengths "4.2,6.8" with type text T show as "4.2/6.8米 T"; the type
                    // text is also kept in selectedTruckCodes for the next picker launch.
                    String truckLengths = data.getStringExtra("data_truck_lengths");
                    String truckTypesStr = data.getStringExtra("data_truck_type");
                    int commonTruckType = data.getIntExtra("data_truck_type_code", 0);
                    String tyName = truckLengths.replace(LENGTH_SEPARATOR.charAt(0), '/');
                    truckPropertyView.setValue(this, tyName + "米 " + truckTypesStr, R.color.light_black);
                    selectedTruckCodes = truckTypesStr;
                    goods.setTruckType(commonTruckType);
                    goods.setTruckLengthSet(truckLengths);
                    setFieldFilled(STEP_TRUCK_TYPE, true);
                }
                break;
            case REQUEST_FREQUENT_GOODS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    FrequentGoods frequentGoods = data.getParcelableExtra("frequent_goods");
                    applyFrequentGoods(frequentGoods);
                }
                break;
            case REQUEST_DRIVER_CHOOSE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // An empty telephone leaves the form as it was and nothing is sent.
                    String localTelephone = data.getStringExtra("telephone");
                    if (!TextUtils.isEmpty(localTelephone)) {
                        DebugUtil.debug("SendGoods", localTelephone);
                        goodsNameInput.saveHistory();
                        showLoading(false);
                        assignDriver(localTelephone);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies a saved cargo into the model and the rows. Start, end and truck property are always
     * overwritten, weight and capacity are set or cleared, and the other fields only change when
     * the source has a value, so existing input is kept otherwise.
     */
    private void applyFrequentGoods(CargoTemplate frequentGoods) {
        goods.setStart(frequentGoods.getStart());
        placeView.setStart(frequentGoods.getStart());
        setFieldFilled(STEP_START_PLACE, true);
        goods.setEnd(frequentGoods.getEnd());
        placeView.setEnd(frequentGoods.getEnd());
        setFieldFilled(STEP_END_PLACE, true);

        String lengths = frequentGoods.getTruckLength();
        // A truck type of -1 is stored as 0; when the dictionary has no name for the type, "不限" is
        // shown in its place.
        int truckType = frequentGoods.getTruckType() == -1 ? 0 : frequentGoods.getTruckType();
        goods.setTruckType(truckType);
        goods.setLengths(lengths);
        // Commas in the length list become '/', so "4.2,6.8" reads "4.2/6.8米 " before the type
        // name.
        StringBuilder nameBuilder = new StringBuilder(lengths.replace(',', '/')).append("米").append(' ');
        String truckTypeName = (String) TruckTypeDict.getInstance().lookup(Integer.valueOf(truckType));
        truckPropertyView.setValue(this, nameBuilder.append(TextUtils.isEmpty(truckTypeName) ? "不限" : truckTypeName).toString(),
                R.color.light_black);
        setFieldFilled(STEP_TRUCK_TYPE, true);

        // A zero capacity empties the box and marks the field unfilled, so a cleared value cannot
        // still count toward the publish button.
        if (frequentGoods.getCapacity() != 0.0) {
            goods.setVolume(frequentGoods.getCapacity());
            capacityEdit.setText(ChineseCurrencyFormatter.formatNumber(frequentGoods.getCapacity()));
            setFieldFilled(STEP_CAPACITY, true);
        } else {
            goods.setVolume(frequentGoods.getCapacity());
            capacityEdit.setText("");
            setFieldFilled(STEP_CAPACITY, false);
        }

        // Weight follows the same rule as capacity.
        if (frequentGoods.getWeight() != 0.0) {
            goods.setWeight(frequentGoods.getWeight());
            weightEdit.setText(ChineseCurrencyFormatter.formatNumber(frequentGoods.getWeight()));
            setFieldFilled(STEP_WEIGHT, true);
        } else {
            goods.setWeight(frequentGoods.getWeight());
            weightEdit.setText("");
            setFieldFilled(STEP_WEIGHT, false);
        }

        if (!TextUtils.isEmpty(frequentGoods.getCargoName())) {
            goods.setCargoName(frequentGoods.getCargoName());
            goodsNameView.setValue(this, frequentGoods.getCargoName(), R.color.light_black);
        }

        // Handling type 0 leaves the current loading method unchanged.
        if (frequentGoods.getHandlingType() != 0) {
            goods.setLoadingMethod(frequentGoods.getHandlingType());
            loadWayView.setValue(this, (String) LoadingMethodDict.getInstance().lookup(Integer.valueOf(frequentGoods.getHandlingType())),
                    R.color.light_black);
        }

        if (!TextUtils.isEmpty(frequentGoods.getPayMethod())) {
            goods.setPayMethod(frequentGoods.getPayMethod());
            payWayView.setValue(this, frequentGoods.getPayMethod(), R.color.light_black);
        }

        // The fee is kept in cents; dividing by 100 gives the yuan value after the "￥" sign.
        if (frequentGoods.getExpectFreight() > 0) {
            goods.setConveyFee(frequentGoods.getExpectFreight());
            String expectFreight = "￥" + frequentGoods.getExpectFreight() / 100;
            transportAmountView.setValue(this, expectFreight, R.color.light_black);
            setFieldFilled(STEP_CONVEY_FEE, true);
        }

        if (!TextUtils.isEmpty(frequentGoods.getDescription())) {
            descriptionView.setValue(this, frequentGoods.getDescription(), R.color.light_black);
            goods.setDescription(frequentGoods.getDescription());
            // STEP_DESCRIPTION is not tracked by setFieldFilled, so this only recomputes the
            // button colour.
            setFieldFilled(STEP_DESCRIPTION, true);
        }
        // Auto refresh is checked only when the source republish value is 1; any other value
        // unchecks it.
        autoRefreshView.setChecked(frequentGoods.getRepublish() == 1);
    }

    /**
     * Turns a picked place into a city: a county place gives its county, or its city when the
     * county code is "-2"; a delegate place gives its delegate; null or any other place type gives
     * null.
     */
    @Nullable
    private CityInfo resolveCity(PlacePicker.Place place) {
        CityInfo cityInfo = null;
        if (place != null) {
            if (place instanceof CountyPlace) {
                cityInfo = ((CountyPlace) place).getCounty();
                if (cityInfo.getCode().equals("-2")) {
                    cityInfo = ((CountyPlace) place).getCity();
                }
            } else if (place instanceof DelegatePlace) {
                cityInfo = ((DelegatePlace) place).getPlaceDelegate();
            }
        }
        return cityInfo;
    }

    /**
     * Marks one field filled or unfilled as its text becomes non-empty or empty; the first
     * constructor argument is passed unchanged to InputTextWatcher.
     */
    private class FieldTextWatcher extends InputTextWatcher {
        int fieldId;

        public FieldTextWatcher(int maxLength, int fieldId) {
            super(maxLength);
            this.fieldId = fieldId;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
                setFieldFilled(fieldId, true);
            } else {
                setFieldFilled(fieldId, false);
            }
        }
    }

    /**
     * Reports one failure to both the error monitor and the important log, tagging it with the
     * scene number so assign and publish errors can be told apart.
     */
    private void logPublishError(int scene, Throwable ex) {
        Monitor.error()
                .model("send_goods").scene(PAGE_PUBLISH)
                .exception(ex)
                .report();

        LogHelper.importantLog()
                .model("goods").scenario(PAGE_PUBLISH).error()
                .param("msg", ErrorReporter.getMessage(ex))
                .param("scene", scene)
                .enqueue();
    }

    /**
     * Stores one field's state and recomputes the publish button colour from all tracked flags.
     * The colour is only a hint; the button stays clickable and validateInput does the real
     * checking.
     */
    private void setFieldFilled(int stepId, boolean filled) {
        switch (stepId) {
            case STEP_START_PLACE:
                startPlaceSet = filled;
                break;
            case STEP_END_PLACE:
                endPlaceSet = filled;
                break;
            case STEP_TRUCK_TYPE:
                truckTypeSet = filled;
                break;
            case STEP_WEIGHT:
                weightSet = filled;
                break;
            case STEP_CAPACITY:
                capacitySet = filled;
                break;
            default:
                break;
        }

        // Example: start, end and truck type set with only capacity typed gives orange; clearing
        // the capacity box turns it grey again.
        boolean enabled = startPlaceSet
                && endPlaceSet
                && truckTypeSet
                && (weightSet || capacitySet);
        if (enabled) {
            btnSendGoods.setBackgroundColor(getResources().getColor(R.color.orange_yellow));
        } else {
            btnSendGoods.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }
    }

    /**
     * Goods name dialog with a suggestion list built from the saved name history followed by the
     * default names. The history is kept in an LruCache whose order is written to a file, most
     * recent first.
     */
    private class GoodsNameInput implements InputTrigger, InputDialog.OnInputListener {

        private static final String GOODS_DIR = "goods";
        private static final String HISTORY_FILE_NAME = "history_goods_name";

        private List<String> historyNames = new ArrayList<>();
        private FileStorage storage;
        private LruCache<String, String> historyCache;
        private Context context;

        public GoodsNameInput(Context context) {
            this.context = context;
            storage = new FileStorage(context);
            // The field is always null here, so the cache is created for each new instance before
            // loadHistory seeds it.
            if (historyCache == null) {
                historyCache = new LruCache<>(HISTORY_SIZE);
            }
            loadHistory();
        }

        @Override
        public void showInput() {
            // The dialog opens with the current name and caps the input at 10 characters.
            new InputDialog.Builder(context)
                    .setTitle("输入货物名称，最多10个字")
                    .setImeOptions(EditorInfo.IME_ACTION_DONE)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setText(goods.getCargoName())
                    .setOptions(historyNames)
                    .setMaxLength(10)
                    .setOnInputListener(this)
                    .build()
                    .show();
        }

        /**
         * The name counts as entered but STEP_CARGO_NAME is not tracked, so it does not affect the
         * button colour.
         */
        @Override
        public void onInput(String text) {
            goodsNameView.setValue(SendGoodsActivity.this, text, R.color.light_black);
            goods.setCargoName(text);
            setFieldFilled(STEP_CARGO_NAME, true);
        }

        /**
         * Builds the suggestion list and seeds the cache from the history file. If the file cannot
         * be created only the default names are used, and an empty file also yields just the
         * defaults.
         */
        private void loadHistory() {
            File file = new File(context.getFilesDir() + File.separator + GOODS_DIR, HISTORY_FILE_NAME);
            if (!file.exists()) {
                try {
                    boolean isSuccess = file.createNewFile();
                    if (!isSuccess) {
                        historyNames = Arrays.asList(context.getResources()
                                .getStringArray(R.array.default_goods_type_v18));
                        return;
                    }
                } catch (IOException e) {
                    DebugUtil.error("SendGoods", "Create history file failed.");
                    historyNames = Arrays.asList(context.getResources()
                            .getStringArray(R.array.default_goods_type_v18));
                    return;
                }
            }
            // Each line of the history file is one name.
            List<String> historyDataList = storage.readLines("INTERNAL_FILE",
                    GOODS_DIR, HISTORY_FILE_NAME);
            List<String> defaultDataList = Arrays.asList(context.getResources()
                    .getStringArray(R.array.default_goods_type_v18));
            // A null or empty read falls back to the default list unchanged.
            if (historyDataList == null || historyDataList.size() == 0) {
                historyNames = defaultDataList;
            } else {
                for (String data : historyDataList) {
                    historyNames.add(data);
                }
                // The cache is seeded with the loaded names so saveHistory rewrites them
                // together with any new one. The file lists the most recent name first, so it is
                // read backwards to keep that order in the cache.
                for (int i = historyDataList.size() - 1; i >= 0; i--) {
                    String data = historyDataList.get(i);
                    if (TextUtils.isEmpty(historyCache.get(data))) {
                        historyCache.put(data, data);
                    }
                }
                // Default names are appended after the history names, skipping any already listed,
                // so history entries always come first.
                for (String data : defaultDataList) {
                    if (!historyNames.contains(data)) {
                        historyNames.add(data);
                    }
                }
            }
        }

        /**
         * Moves the current goods name to the most recent position and rewrites the whole file
         * from the cache. Nothing is written when no name has been entered.
         */
        private void saveHistory() {
            String newHistory = goods.getCargoName();
            if (TextUtils.isEmpty(newHistory)) {
                return;
            }
            // For a name already present, the get alone makes it the most recent entry without
            // putting it again.
            if (TextUtils.isEmpty(historyCache.get(newHistory))) {
                historyCache.put(newHistory, newHistory);
            }
            // snapshot lists entries from least to most recently used, so the loop below walks it
            // backwards to put the newest name on the first line.
            Map<String, String> histories = historyCache.snapshot();
            List<String> values = new ArrayList<>();
            for (Map.Entry<String, String> entry : histories.entrySet()) {
                values.add(entry.getValue());
            }

            // 首次写入覆盖文件，之后追加
            boolean hasWritten = false;
            // The first line overwrites the file and every later line is appended, so the file
            // ends up holding exactly the current cache contents.
            for (int i = values.size() - 1; i >= 0; i--) {
                storage.saveLines("INTERNAL_FILE", GOODS_DIR,
                        HISTORY_FILE_NAME, values.get(i), hasWritten);
                if (!hasWritten) {
                    hasWritten = true;
                }
            }
        }
    }

    /**
     * Pay way dialog offering the default pay ways from resources; the entered text is stored in
     * the model and shown in its row.
     */
    private class PayWayInput implements InputTrigger, InputDialog.OnInputListener {

        private List<String> payWayOptions = new ArrayList<>();

        private Context context;

        public PayWayInput(Context context) {
            this.context = context;
            // The options come from resources once, when the input is created in initViews.
            payWayOptions = Arrays.asList(getResources().getStringArray(R.array.default_pay_way_v18));
        }

        @Override
        public void showInput() {
            new InputDialog.Builder(context)
                    .setTitle("输入支付方式，最多30个字")
                    .setImeOptions(EditorInfo.IME_ACTION_DONE)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setText(goods.getPayMethod())
                    .setOptions(payWayOptions)
                    .setMaxLength(30)
                    .setOnInputListener(this)
                    .build()
                    .show();
        }

        @Override
        public void onInput(String text) {
            payWayView.setValue(SendGoodsActivity.this, text, R.color.light_black);
            goods.setPayMethod(text);
            setFieldFilled(STEP_PAY_WAY, true);
        }
    }

    /**
     * Fee dialog that takes yuan as entered and stores cents in the model; an input outside the
     * allowed range only shows a toast and leaves the model unchanged.
     */
    private class ConveyFeeInput implements InputTrigger, InputDialog.OnInputListener {
        private Context context;

        public ConveyFeeInput(Context context) {
            this.context = context;
        }

        @Override
        public void showInput() {
            // Prefills with the stored cents turned back into yuan, or an empty box when no fee is
            // set yet.
            new InputDialog.Builder(context)
                    .setTitle("输入运费")
                    .setImeOptions(EditorInfo.IME_ACTION_DONE)
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setText(goods.getConveyFee() == 0 ?
                            "" : ValidationUtil.formatFloat((float) goods.getConveyFee() / 100))
                    .setMaxLength(7)
                    .setOnInputListener(this)
                    .build()
                    .show();
        }

        @Override
        public void onInput(String text) {
            double num = NumberUtil.parseDouble(text);
            // Example: "2000000" exceeds the limit and "0" fails the next check, while "3500" is
            // accepted and stored as 350000 cents.
            if (num > MAX_CONVEY_FEE) {
                String msg = "运价不能超过1000000元";
                DialogHelper.showToast(context, msg);
            } else if (num <= 0) {
                String msg = "运价有误";
                DialogHelper.showToast(context, msg);
            } else {
                String transportAmount = "￥" + text;
                transportAmountView.setValue(SendGoodsActivity.this, transportAmount, R.color.light_black);
                // The row shows the text as typed, while the model gets the parsed value times 100
                // cut to an int.
                goods.setConveyFee((int) (num * 100));
                setFieldFilled(STEP_CONVEY_FEE, true);
            }
        }
    }

    /**
     * Description dialog with preset phrases from resources; the text is capped at 140 characters.
     */
    private class DescriptionInput implements InputTrigger, InputDialog.OnInputListener {
        private List<String> descriptionOptions = new ArrayList<>();
        private Context context;

        public DescriptionInput(Context context) {
            this.context = context;
            descriptionOptions = Arrays.asList(getResources().getStringArray(R.array.default_goods_desc_v18));
        }

        @Override
        public void showInput() {
            // IME_NULL together with the multi-line flag lets Enter insert a line break instead of
            // closing the dialog.
            new InputDialog.Builder(context)
                    .setTitle("输入备注，最多140个字")
                    .setImeOptions(EditorInfo.IME_NULL)
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .setText(goods.getDescription())
                    .setOptions(descriptionOptions)
                    .setMaxLength(140)
                    .setOnInputListener(this)
                    .build()
                    .show();
        }

        @Override
        public void onInput(String text) {
            descriptionView.setValue(SendGoodsActivity.this, text, R.color.light_black);
            goods.setDescription(text);
            setFieldFilled(STEP_DESCRIPTION, true);
        }
    }
}
