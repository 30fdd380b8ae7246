/*
 * Lets the user complain about another party identified by phone number. The party is a driver or
 * a shipper, depending on a client type read from the activity's meta-data. Typing a complete
 * valid number triggers a lookup whose callback stores the respondent id and fills the name and
 * info fields. Tapping the start or end row opens SelectPlaceActivity, and onActivityResult writes
 * the city name and id back. submitComplain validates every field in a fixed order, copies the
 * values into the activity's single SubmitComplRequest and sends it; success shows a dialog that
 * closes the screen.
 */
package com.fentadex.commonbusiness.complain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.PlacePickerLayout;
import com.fentadex.commonbusiness.citychooser.SelectPlaceActivity;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.commonbusiness.complain.ComplainRequests.SubmitComplRequest;
import com.fentadex.commonbusiness.complain.ComplainRequests.TelephoneRequest;
import com.fentadex.commonbusiness.servicecall.ServiceCaller;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmInputItemLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ValidateUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.PhoneUtil;
import com.lorvonix.lib.util.NumberUtil;

import com.fentadex.logistics.consignor.R;
import input.PlateInputHelper;
import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;

public class ComplainUserActivity extends CommonActivity implements View.OnClickListener {
    private static final String EXTRA_TEL = "tel";
    public static void start(Activity activity,String tel){
        Intent intent = new Intent(activity,ComplainUserActivity.class);
        intent.putExtra(EXTRA_TEL,tel);
        activity.startActivity(intent);
    }
    /**
     * Request codes passed to SelectPlaceActivity; onActivityResult compares against them to tell
     * start picks from end picks.
     */
    private static final int REQUEST_START_PLACE = 17;
    private static final int REQUEST_END_PLACE = 34;

    YmmInputItemLayout freightInput;
    YmmInputItemLayout telephoneInput;

    YmmInputItemLayout nameInput;
    YmmInputItemLayout infoInput;

    YmmInputItemLayout startInput;
    YmmInputItemLayout endInput;

    ComplainBlock complainBlock;
    private PlateInputHelper plateHelper;

    /**
     * Created empty and filled over the screen's life: lookup callbacks set respondentId, place
     * results set the city ids, and submitComplain writes the rest.
     */
    private SubmitComplRequest request = new SubmitComplRequest();
    /**
     * Read from the activity's meta-data. The values 1 and 2 choose the labels, the lookup and the
     * checks; -1 means there was no meta-data.
     */
    private int clientType;
    private ResponseCallback<BaseResponse> submitCallback = new ResponseCallback(getActivity()) {
        @Override
        protected void onSuccessResponse(Object result) {
            handleSuccess((BaseResponse) result);
        }

        // hideLoading runs here before the base class handles the response, the reverse of the
        // order in ComplainTradeActivity.
        @Override
        public void onResponse(Call call, Response response) {
            ComplainUserActivity.this.hideLoading();
            super.onResponse(call, response);
        }

        protected void handleSuccess(BaseResponse response) {
            // No dialog is shown once isActive() is false, since a response can arrive after the
            // user has left the screen.
            if (!ComplainUserActivity.this.isActive()) return;

            new AlertDialog.Builder(ComplainUserActivity.this.getActivity()).setMessage("投诉提交成功")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ComplainUserActivity.this.finish();
                        }
                    }).setCancelable(false).create().show();
        }


        @Override
        public void onFailure(Call call, Throwable e) {
            ComplainUserActivity.this.hideLoading();
            super.onFailure(call, e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_user);

        // The early finish happens before any view is looked up, which the null guard in finish
        // covers.
        clientType = getClientType();
        if (clientType == -1) {
            ToastUtil.showToast(this, "数据出错");
            finish();
            return;
        }
        setupTitlebar();
        complainBlock = (ComplainBlock) findViewById(R.id.complain_block);
        freightInput = (YmmInputItemLayout) findViewById(R.id.item_freight);
        freightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        telephoneInput = (YmmInputItemLayout) findViewById(R.id.item_telephone);
        telephoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher starts lookups once a full number is typed; it is added before the number
        // from the intent is filled in below.
        telephoneInput.getEditText().addTextChangedListener(telWatcher);
        nameInput = (YmmInputItemLayout) findViewById(R.id.item_name);
        infoInput = (YmmInputItemLayout) findViewById(R.id.item_info);
        startInput = (YmmInputItemLayout) findViewById(R.id.item_start);
        endInput = (YmmInputItemLayout) findViewById(R.id.item_end);
        // The city fields cannot be typed into; tapping their rows opens the place picker, and
        // onActivityResult writes the city name.
        startInput.getEditText().setEnabled(false);
        endInput.getEditText().setEnabled(false);
        startInput.setOnClickListener(this);
        endInput.setOnClickListener(this);
        // Scene code 1 is fixed here and is also sent as complSource on submit.
        complainBlock.setScene(clientType, 1);
        // For client type 2 the info field holds a plate number: it is upper-cased, limited to 7
        // characters and handled by a PlateInputHelper. For type 1 it holds a company name with no
        // filters. Any other type keeps the layout's own labels.
        if (clientType == 2) {
            telephoneInput.setInputKey("司机手机");
            nameInput.setInputKey("司机姓名");
            nameInput.setInputHint("请输入司机姓名");
            infoInput.setInputKey("车牌号");
            infoInput.setInputHint("请输入车牌号");
            infoInput.getEditText().setFilters(new InputFilter[]{
                    new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
            infoInput.getEditText().clearFocus();
            plateHelper = new PlateInputHelper(infoInput);
        } else if (clientType == 1) {
            telephoneInput.setInputKey("货主手机");
            nameInput.setInputKey("货主姓名");
            nameInput.setInputHint("请输入货主姓名");
            infoInput.setInputKey("公司名称");
            infoInput.setInputHint("请输入公司名称");
        }
        // Optional prefilled number; an empty or missing extra leaves the field as it is.
        String tel = getIntent().getStringExtra(EXTRA_TEL);
        if (!TextUtils.isEmpty(tel))
            telephoneInput.setInputValue(tel);
    }

    private void setupTitlebar() {
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setLeftBack(this);
        titlebar.setTitle("投诉");
        titlebar.setRightText("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceCaller.callService(getActivity());
            }
        });
    }

    /**
     * Checks stop at the first failure with a toast: phone format, then a reason if the list
     * loaded, then text if there is no reason or its reasonCode is 0, then the name, then the info
     * field (a valid plate for type 2, non-empty otherwise), then a non-empty freight. For
     * example, type 1 with a valid phone, a list that never loaded and no text is stopped by the
     * third check.
     */
    public void submitComplain(View view) {
        ComplainChoicesResponse.ComplainChoice choice = complainBlock.getChoice();
        String content = complainBlock.getComplainContent();

        if (!PhoneUtil.isPhoneNumber(telephoneInput.getInput())) {
            ToastUtil.showToast(getActivity(), "手机号码格式不正确");
            return;
        } else if (choice == null && complainBlock.isChoicesLoaded()) {
            ToastUtil.showToast(getActivity(), "请选择投诉项");
            return;
        } else if (!(choice != null && choice.reasonCode != 0) && TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), "请填写投诉内容");
            return;
        } else if (TextUtils.isEmpty(nameInput.getInput())) {
            ToastUtil.showToast(getActivity(), String.format("%s姓名格式不正确", clientType == 1 ? "货主" : "司机"));
            return;
        } else if (clientType == 2 && (TextUtils.isEmpty(infoInput.getInput())
                || !ValidateUtil.isPlateNumber(infoInput.getInput()))) {
            ToastUtil.showToast(getActivity(), "车牌号格式不正确");
            return;
        } else if (clientType != 2 && TextUtils.isEmpty(infoInput.getInput())) {
            ToastUtil.showToast(getActivity(), "公司名称不正确");
            return;
        } else if (TextUtils.isEmpty(freightInput.getInput())) {
            ToastUtil.showToast(getActivity(), "请正确填写协商的运费，以便我们更好的处理纠纷");
            return;
        }

        // Parsing happens only after validation, so the phone has passed PhoneUtil.isPhoneNumber
        // and the freight text is non-empty.
        long phone = NumberUtil.toLong(telephoneInput.getInput());
        String name = nameInput.getInput();
        int fee = NumberUtil.toInt(freightInput.getInput());
        String value = infoInput.getInput();

        // complSource is always 1 here, matching the scene used to load reasons. The city ids and
        // respondentId come from earlier callbacks and are still 0 or null if those never ran.
        request.complReason = choice == null ? 0 : choice.reasonCode;
        request.complReasonDesc = content;
        request.complSource = 1;
        request.complType = clientType;
        // Same scaling as on the trade screen: 300 typed is sent as 30000.
        request.freight = fee * 100;
        request.respondentMobile = phone;
        request.respondentName = name;
        request.respondentInfo = value;

        Call<BaseResponse> call = ServiceFactory.create(ComplainApi.class).submitComplain(request);
        showLoading();
        call.enqueue(submitCallback);
    }


    @Override
    public void finish() {
        // Hides the keyboard for every input on this screen before closing, once the inputs are set up.
        if (complainBlock != null && infoInput != null) {
            // When onCreate bails out on a missing client type, complainBlock and infoInput are
            // still null, so this block is skipped.
            ToastUtil.hideSoftInput(this, freightInput.getEditText());
            ToastUtil.hideSoftInput(this, infoInput.getEditText());
            ToastUtil.hideSoftInput(this, nameInput.getEditText());
            ToastUtil.hideSoftInput(this, telephoneInput.getEditText());
            ToastUtil.hideSoftInput(this, complainBlock.getEtContent());
        }
        super.finish();
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so meta-data without clientType yields 0
     * rather than -1, and onCreate continues without either type's labels.
     */
    private int getClientType() {
        Bundle bundle = getMetaData();
        if (bundle != null) {
            return bundle.getInt("clientType");
        } else {
            return -1;
        }
    }

    /**
     * Client type 1 looks up a shipper; every other value, including 0, looks up a driver.
     */
    private void queryUserInfo(long telephone) {
        ComplainApi api = ServiceFactory.create(ComplainApi.class);
        if (clientType == 1) {
            //查询货主信息
            api.getShipperInfo(new TelephoneRequest(telephone)).enqueue(shipperCallback);
        } else {
            //查询司机信息
            api.getDriverInfo(new TelephoneRequest(telephone)).enqueue(driverCallback);
        }
    }

    /**
     * Used when a lookup fails: drops the respondent id and empties the name and info fields.
     */
    private void clearUserInfo(){
        request.respondentId = null;
        nameInput.setInputValue("");
        setPlateNumber("");
    }

    /**
     * The plate helper exists only for client type 2; it is detached for the write and reattached
     * afterwards, while other types just get the value set.
     */
    private void setPlateNumber(CharSequence input) {
        if (plateHelper != null)
            plateHelper.detach();
        infoInput.setInputValue(input);
        if (plateHelper != null)
            plateHelper.attach();
    }

    @Override
    public void onClick(View v) {
        // getId returns an int, widened here to long before it is compared with the row ids.
        long id = v.getId();
        if (id == R.id.item_start) {
            // place_type 0 asks for a start place and 1 for an end place; the request code that
            // comes back decides which field is written.
            startActivityForResult(new Intent(this, SelectPlaceActivity.class).putExtra("place_type", 0), REQUEST_START_PLACE);
        } else if (id == R.id.item_end) {
            startActivityForResult(new Intent(this, SelectPlaceActivity.class).putExtra("place_type", 1), REQUEST_END_PLACE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, because data is read only on RESULT_OK.
        if (resultCode != RESULT_OK) return;
        PlacePickerLayout.Place place = (PlacePickerLayout.Place) data.getSerializableExtra("data_place");
        if (place != null) {
            // The place code string is parsed to an int once for the name lookup and again for the
            // stored city id.
            String placeName = CityManager.getInstance(getActivity()).getCityName(NumberUtil.toInt(place.getCode()));
            if (requestCode == REQUEST_START_PLACE) {
                startInput.setInputValue(placeName);
                request.startCityId = NumberUtil.toInt(place.getCode());
            } else if (requestCode == REQUEST_END_PLACE) {
                endInput.setInputValue(placeName);
                request.endCityId = NumberUtil.toInt(place.getCode());
            }
        }
    }

    private TextWatcher telWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on each edit that leaves exactly 11 characters forming a valid number, so
            // retyping one digit of a complete number starts a fresh lookup. Shorter or invalid
            // text starts nothing and leaves earlier results in place.
            if (s.length() == 11 && PhoneUtil.isPhoneNumber(s.toString())) {
                //手机号输入完整后查询对方信息
                queryUserInfo(NumberUtil.toLong(s.toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /* 获取货主信息 */
    private ResponseCallback<ShipperInfoResponse> shipperCallback = new ResponseCallback(getActivity()) {
        @Override
        protected void onSuccessResponse(Object result) {
            handleShipperInfo((ShipperInfoResponse) result);
        }

        protected void handleShipperInfo(ShipperInfoResponse response) {
            // A positive result keeps the returned user id; otherwise the id is cleared, and the
            // complaint goes out without one.
            if (response.result > 0) {
                request.respondentId = response.userId;
            }else{
                request.respondentId = null;
            }
            // An empty name or info in the reply leaves whatever the user already typed, unlike
            // the driver reply, which clears both.
            if (!TextUtils.isEmpty(response.name)){
                nameInput.setInputValue(response.name);
            }
            if (!TextUtils.isEmpty(response.info)){
                infoInput.setInputValue(response.info);
            }
        }

        @Override
        public void onFailure(Call call, Throwable e) {
            // The id and fields are cleared before the base class handles the failure.
            clearUserInfo();
            super.onFailure(call, e);
        }
    };
    /* 获取司机信息 */
    private ResponseCallback<DriverInfoResponse> driverCallback = new ResponseCallback(getActivity()) {
        @Override
        protected void onSuccessResponse(Object result) {
            handleDriverInfo((DriverInfoResponse) result);
        }

        protected void handleDriverInfo(DriverInfoResponse response) {
            if (response.result > 0) {
                request.respondentId = response.userId;
            }else{
                request.respondentId = null;
            }
            // Both fields are always overwritten, with empty strings when the reply has no value,
            // so a previous driver's data does not remain.
            if (!TextUtils.isEmpty(response.name)){
                nameInput.setInputValue(response.name);
            }else {
                nameInput.setInputValue("");
            }
            if (!TextUtils.isEmpty(response.plateNumber)) {
                // Goes through setPlateNumber so the plate helper is detached during the write.
                setPlateNumber(response.plateNumber);
            }else {
                setPlateNumber("");
            }
        }

        @Override
        public void onFailure(Call call, Throwable e) {
            clearUserInfo();
            super.onFailure(call, e);
        }
    };
}
