/*
 * Screen where a consignor enters a phone number and then either adds that person as a friend or
 * assigns a cargo to them, depending on the intent flags. readIntent must run before initViews,
 * because initViews reads the mode flags and the phone number, and starts a friend lookup when a
 * number is present. The lookup result decides which panel appears: the registered user's details,
 * an invite form, or an assign-to-unregistered button. The send and assign buttons then route to
 * one of several network calls, and each call ends in a success dialog, a result screen or an
 * error message. Loading indicators are shown before each call and hidden in that call's finish or
 * complete callback.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;
import com.fentadex.logistics.consignor.common.ui.widget.CityHubPicker;
import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;
import com.fentadex.logistics.consignor.common.ui.widget.AutoResizeLayout;
import com.fentadex.logistics.consignor.model.MyGoods;
import app.model.Friend;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.network.request.AskSingleUnregisterUserRequest;
import com.fentadex.logistics.consignor.network.response.AskSingleUnregisterUserResponse;
import com.fentadex.logistics.consignor.network.services.LocService;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.fentadex.logistics.consignor.uis.AddFriendResultActivity;
import com.fentadex.logistics.consignor.auth.AuthChecker;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardRequests;
import com.fentadex.logistics.consignor.cargo.blackboard.AssignResult;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardApi;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ApiCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DataCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.MessageDialogs;

import friend.FriendService;
import assign.AssignService;

import app.util4.AppDirs;
import app.util4.UiUtils;

import truck.TruckTypes;

import manager.CargoManager;
import profile.ProfileManager;

import retrofit2.Call;
import retrofit2.Response;
import network.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 添加好友或者指定货物给车主
 **/
public class AddFriendConfirmActivity extends CommonActivity implements View.OnClickListener, CityHubPicker.Listener {
    /**
     * Intent extra key carrying the phone number that is looked up, shown and sent with every
     * request.
     */
    public static final String TEL_EXTRA = "tel";
    private RelativeLayout userInfoLayout;
    private ViewGroup inviteRegisterLayout;
    private ViewGroup assignUnregisterLayout;
    private Button inviteContactButton;
    private TextView nameTelView;
    private TextView truckNumberView;
    private TextView truckTypeView;
    private TextView lengthView;
    private TextView loadView;
    private TextView trucksTypeButton;
    private UserAvatarImageView userAvatarView;
    private ImageView addHubsButton;
    private CityHubPicker cityHubPicker;
    private ViewGroup cityHubsLayout;
    private AutoResizeLayout cityHubsFlowLayout;
    /**
     * Chips for the frequently run cities, in the order they were added. Each chip's tag holds its
     * CityInfo, and the add button and the picker cap the list at five.
     */
    private ArrayList<View> cityHubViews = new ArrayList<View>();
    /**
     * City chosen in the picker but not yet turned into a chip. applyPendingCity consumes it and
     * resets it to null.
     */
    private CityInfo pendingCity = null;

    private String tel;
    private Friend friendInfo;
    /**
     * Stays 0 until showUserInfo receives a registered user, so a value of 0 in onClick means no
     * registered user has been found.
     */
    private long userId;
    /**
     * Server code for the truck type, picked in the invite form. It stays 0 if the user never
     * picks one.
     */
    private int truckType = 0;
    private String[] truckTypeNames;
    /**
     * Cargo looked up by messageId. It is read only when the SMS invite text is built from its
     * start and end cities.
     */
    private MyGoods assignSourceGoods;
    /**
     * When true, the send and unregistered-assign buttons both go through sendFriendRequest with
     * the serialized goods instead of the messageId-based assign calls.
     */
    private boolean notifyAndPublish = false;
    /**
     * Chooses add-friend mode (true) or assign-to-owner mode (false). It changes the title, the
     * button text, the success message and whether the order detail opens afterwards.
     */
    private boolean requestForAddFriend = false;
    /**
     * Id of the cargo to assign. It defaults to -1 when the intent carries none.
     */
    private long messageId = -1L;
    /**
     * Progress dialog used only by the invite flow. The other flows use showLoading and
     * hideLoading instead.
     */
    private ProgressDialog progressDialog;
    private ImageView authenFlagView;
    /**
     * Cargo passed in the intent, used only by sendFriendRequest.
     */
    private MyGoods goods;

    /**
     * Request code for AddFriendResultActivity. onActivityResult forwards only this code's result.
     */
    private final int REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_confirm);
        // Must come before initViews, which branches on requestForAddFriend and tel.
        readIntent();
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // The title, and further down the send button text, follow the mode flag. Add-friend mode
        // keeps the layout's default button text.
        if (requestForAddFriend) {
            titleView.setText(getString(R.string.add_friend));
        } else {
            titleView.setText("指定给车主");
        }
        View leftButton = findViewById(R.id.btn_title_left_img);

        Button sendButton = (Button) findViewById(R.id.btn_send);
        if (!requestForAddFriend) {
            sendButton.setText("指定给他");
        }

        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        inviteRegisterLayout = (ViewGroup) findViewById(R.id.ll_invite_register);
        assignUnregisterLayout = (ViewGroup) findViewById(R.id.ll_assign_unregister);
        assignUnregisterLayout.findViewById(R.id.btn_assign_unregister).setOnClickListener(this);
        inviteContactButton = (Button) findViewById(R.id.btn_invite_contact);
        nameTelView = (TextView) findViewById(R.id.tv_name_tel);
        truckTypeView = (TextView) findViewById(R.id.tv_truck_type);

        truckNumberView = (TextView) findViewById(R.id.tv_truck_number);
        lengthView = (TextView) findViewById(R.id.tv_length);
        loadView = (TextView) findViewById(R.id.tv_load);
        authenFlagView = (ImageView) findViewById(R.id.img_authen_flag);

        leftButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inviteContactButton.setOnClickListener(this);
        // With an empty number no lookup runs, so none of the user-info, invite or unregistered
        // panels becomes visible.
        if (!TextUtils.isEmpty(tel)) {
            checkFriendExists();
        }

        addHubsButton = (ImageView) findViewById(R.id.btn_add_hubs);
        addHubsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCityHubPicker();
            }
        });
        cityHubsLayout = (ViewGroup) findViewById(R.id.ll_add_city_hubs);
        cityHubsFlowLayout = (AutoResizeLayout) findViewById(R.id.layout_city_hubs);
        TextView telView = (TextView) findViewById(R.id.tv_telephone);
        telView.setText(tel);

        trucksTypeButton = (TextView)findViewById(R.id.btn_trucks_type);
        // Shows the unknown label until a type is picked, which matches truckType still being 0.
        trucksTypeButton.setText(R.string.unknow);
        trucksTypeButton.setOnClickListener(this);
        userAvatarView = (UserAvatarImageView) findViewById(R.id.img_user_avatar);
    }

    /**
     * Reads the mode flags and identifiers from the launching intent. Missing extras fall back to
     * the defaults given here, for example messageId -1 and both flags false.
     */
    private void readIntent() {
        Intent intent = getIntent();
        tel = intent.getStringExtra(TEL_EXTRA);
        requestForAddFriend = intent.getBooleanExtra("requestForAddFriend", false);
        notifyAndPublish = intent.getBooleanExtra("is_notify_and_publish", false);
        messageId = intent.getLongExtra("message_id", -1);
        truckTypeNames = getResources().getStringArray(R.array.trucks_type);
        // Runs even when messageId is -1, so the lookup may find no cargo.
        assignSourceGoods = CargoManager.getInstance().getGoods(this, messageId);
        goods = (MyGoods) intent.getSerializableExtra("goods");
    }

    /**
     * Shows the user info according to whether
     * the user exists.
     *
     * @param friendInfo the friend, maybe null
     * @param exist      whether the user exists.
     */
    protected void showUserInfo(Friend friendInfo, boolean exist) {
        // Unknown user: add-friend mode shows the invite-register form, and assign mode shows the
        // assign-to-unregistered button.
        if (!exist) {
            if (requestForAddFriend) {
                inviteRegisterLayout.setVisibility(View.VISIBLE);
            } else {
                assignUnregisterLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.friendInfo = friendInfo;
            // Setting userId here is what later lets onClick accept the send button outside
            // notify-and-publish mode.
            userId = friendInfo.getUserId();
            userInfoLayout.setVisibility(View.VISIBLE);
            StringBuilder nameAndTel = new StringBuilder();
            nameAndTel.append(friendInfo.getUserName());
            if (!TextUtils.isEmpty(friendInfo.getTelephone())) {
                nameAndTel.append("(").append(friendInfo.getTelephone()).append(")");
            }
            nameTelView.setText(nameAndTel.toString());

            if(this.friendInfo.getAvatarAuthenticate() == 1){
                authenFlagView.setVisibility(View.VISIBLE);
            }else{
                authenFlagView.setVisibility(View.GONE);
            }
            truckNumberView.setText(getString(R.string.truck_number_format, friendInfo.getTruckNumber()));

            if (!TextUtils.isEmpty(friendInfo.getPicture())) {
                userAvatarView.setUrl(AppDirs.joinPath(friendInfo.getPicture()));
            }

            String[] trucksTypeStrings = getResources().getStringArray(R.array.trucks_type_old);
            String truckTypeFomat = getResources().getString(R.string.truck_type2);

            // The raw truck type indexes the old label array only after TruckTypes.isValidType
            // accepts it. Any other value shows the fixed "other" label.
            if (TruckTypes.isValidType(friendInfo.getTruckType())) {
                truckTypeView.setText(truckTypeFomat + trucksTypeStrings[friendInfo.getTruckType()]);
            } else {
                truckTypeView.setText(truckTypeFomat + "其他");
            }
            // Length and load are shown only when positive. Zero or negative values get the
            // "unknown" format strings.
            if (friendInfo.getTruckLength() > 0) {
                lengthView.setText(getString(R.string.truck_length_format, "" + friendInfo.getTruckLength()));
            } else {
                lengthView.setText(getString(R.string.truck_length_format_unknown));
            }
            if (friendInfo.getTruckLoad() > 0) {
                loadView.setText(getString(R.string.truck_load_format, "" + friendInfo.getTruckLoad()));
            } else {
                loadView.setText(getString(R.string.truck_load_format_unknown));
            }
        }
    }

    /**
     * Both services are switched on in onResume and off in onPause.
     */
    private FriendService friendService = new FriendService();
    private AssignService assignService = new AssignService();

    /**
     * Publish-and-notify path: sends the intent's goods together with the phone number.
     * addFriendCallback later shows the success dialog with the returned id.
     */
    protected void sendFriendRequest() {
        showLoading(false);
        friendService.assignGoods(goods, tel, addFriendCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.btn_send:
                // In notify mode, a registered user must be found, must not be the logged-in user,
                // and must have user type 1 before the request is sent. If the goods are missing,
                // only an alert is shown.
                if (notifyAndPublish) {
                    if (goods != null) {
                        if (friendInfo == null) {
                            // No registered user found yet; the unregistered-assign button covers that case.
                        } else if (userId == UserSession.getUserId()) {
                            UiUtils.showToast(this, "不能指定给自己!");
                        } else if (friendInfo.getUserType() != 1) {
                            UiUtils.showToast(this, "只能指定给车主！");
                        } else {
                            sendFriendRequest();
                        }
                    } else {
                        UiUtils.showAlertDialog("goods is null", this);
                    }
                } else {
                    // Outside notify mode nothing happens until the lookup has set a registered
                    // userId. Both modes then reject the user's own id and any user type other
                    // than 1.
                    if (userId != 0) {
                        if (!requestForAddFriend) {//指定
                            if (userId == UserSession.getUserId()) {
                                UiUtils.showToast(this, "不能指定给自己!");
                            } else if (friendInfo.getUserType() != 1) {
                                UiUtils.showToast(this, "只能指定给车主！");
                            } else {
                                assignCargoToRegistered();
                            }
                        } else {//加好友
                            if (userId == UserSession.getUserId()) {
                                UiUtils.showToast(this, getString(R.string.error_add_oneself_friend));
                            } else if (friendInfo.getUserType() != 1) {
                                UiUtils.showToast(this, getString(R.string.alert_can_only_add_car_owner));
                            } else {
                                // In add-friend mode the request goes through
                                // assignService.requestAddFriend, whose success opens
                                // AddFriendResultActivity.
                                sendAssignToDriver();
                            }
                        }
                    }
                }
                break;
            case R.id.btn_invite_contact:
                inviteUnregisteredDriver();
                break;
            // This button is shown only when the lookup reported no registered user, so it assigns
            // by phone number rather than by user id.
            case R.id.btn_assign_unregister:
                if (notifyAndPublish) {
                    sendFriendRequest();
                } else {
                    assignCargoToUnregistered();
                }
                break;
            case R.id.btn_trucks_type:
                // Copies the truck type label array into a list for the picker dialog. The picked
                // index is mapped to a server code below.
                ArrayList<String> truckNames = new ArrayList<String>();
                Collections.addAll(truckNames, truckTypeNames);
                ListPickerDialog truckTypePicker = new ListPickerDialog(this, "请选择车型", truckNames);
                truckTypePicker.show(new ListPickerDialog.OnSelectListener() {

                    @Override
                    public void onSelect(int which) {
                        // Maps a list position to a non-sequential code, for example position 3
                        // becomes 12 and position 5 becomes 7. Any position above 5 leaves
                        // truckType unchanged.
                        switch (which) {
                            case 0:
                                truckType = 1;
                                break;
                            case 1:
                                truckType = 2;
                                break;
                            case 2:
                                truckType = 3;
                                break;
                            case 3:
                                truckType = 12;
                                break;
                            case 4:
                                truckType = 9;
                                break;
                            case 5:
                                truckType = 7;
                                break;
                        }
                        // The label always follows the picked row, even when truckType was not
                        // changed.
                        trucksTypeButton.setText(truckTypeNames[which]);
                    }
                }, new ListPickerDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * Assigns cargo messageId to the typed phone number. On success the dialog uses the order id
     * from the server result.
     */
    private void assignCargoToUnregistered() {
        showLoading();
        friendService.assignToUnregistered(new BlackboardRequests.AssignByTelephoneRequest(tel, messageId), new FriendService.Callback<AssignResult>(this) {
            @Override
            public void onResult(AssignResult result) {
                showAssignSuccess(result.orderId);
            }

            @Override
            public void onFinish() {
                // onFinish hides the loading indicator whatever the outcome. The success dialog
                // uses the order id returned by the server.
                hideLoading();
            }
        });
    }

    private void assignCargoToRegistered() {
        // Assigns cargo messageId to the registered userId through the blackboard API. The loading
        // indicator is shown after the call is built and hidden in onComplete.
        Call<AssignResult> call = ServiceFactory.create(BlackboardApi.class).assignDriver(new BlackboardRequests.AssignDriverRequest(userId, messageId, 0));
        showLoading(true);
        call.enqueue(new ResponseCallback<AssignResult>(getActivity()) {
            @Override
            protected void onSuccessResponse(AssignResult response) {
                handleAssignResult(response);
            }

            protected void handleAssignResult(AssignResult assignResult) {
                // Marks the local copy of the cargo with state 4 before the success dialog, so
                // other screens reading CargoManager see the cargo as assigned.
                CargoManager.getInstance().updateState(AddFriendConfirmActivity.this, messageId, 4);
                showAssignSuccess(assignResult.orderId);
            }

            @Override
            public void onFailure(Call<AssignResult> call, Throwable t) {
                super.onFailure(call, t);
                ErrorLogger.monitor().scenario("send_goods").event("assign")
                        .param("driverId", userId)
                        .param("cargoId", messageId)
                        .error(t)
                        .report();
            }

            @Override
            protected boolean handleErrorResultResponse(Call<AssignResult> call, Response<AssignResult> response) {
                boolean hased = false;
                if (response != null && response.body() != null) {
                    // The toast is shown only while the activity is present and not finishing. If
                    // it is finishing, the code is reported as unhandled.
                    if (response.body().getResult() == -9 && AddFriendConfirmActivity.this.getActivity() != null && !AddFriendConfirmActivity.this.getActivity().isFinishing()) {
                        UiUtils.showToast(AddFriendConfirmActivity.this.getActivity(), "该货物已经指定车主，请勿重复指定！");
                        hased = true;
                    } else if (response.body().getResult() == -13 && AddFriendConfirmActivity.this.getActivity() != null && !AddFriendConfirmActivity.this.getActivity().isFinishing()) {
                        UiUtils.showToast(AddFriendConfirmActivity.this.getActivity(), "对方车主尚未认证，不能被指定!");
                        hased = true;
                    } else if (response.body().getResult() == -12 && AddFriendConfirmActivity.this.getActivity() != null && !AddFriendConfirmActivity.this.getActivity().isFinishing()) {
                        UiUtils.showToast(AddFriendConfirmActivity.this.getActivity(), "对方今日订单已经满额.");
                        hased = true;
                    }
                    return hased;
                } else {
                    return hased;
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                hideLoading();
            }
        });
    }

    /**
     * Invites an unregistered driver from the form: name, optional load and length, the city chips
     * and the picked truck type. It first requires at least one valid city chip.
     */
    private void inviteUnregisteredDriver() {
        EditText nameEditText = (EditText) findViewById(R.id.et_name);
        EditText loadEditText = (EditText) findViewById(R.id.et_truck_load);
        EditText lengthEditText = (EditText) findViewById(R.id.et_truck_length);

        //校验常跑城市
        if (hasValidCityHubs() == false) {
            UiUtils.showToast(this, "常跑城市为空或格式不正确（常跑城市请填写城市级别，不包括区县级）！");
        } else {
            // The number comes from the intent, not from the form, so the invite always targets
            // the number that was looked up.
            String name = nameEditText.getText().toString();
            String telephone = tel;
            String busineseHubCodes = getCityHubCodes();

            // Empty load or length fields are sent as 0.
            double load = 0;
            double length = 0;
            // Text that is not a number, such as "12t", throws here. A toast is shown and the
            // method returns before any request is built or any dialog is shown.
            try {
                if (!TextUtils.isEmpty(loadEditText.getText().toString())) {
                    load = Double.parseDouble(loadEditText.getText().toString());
                }
                if (!TextUtils.isEmpty(lengthEditText.getText().toString())) {
                    length = Double.parseDouble(lengthEditText.getText().toString());
                }
            } catch (NumberFormatException e) {
                UiUtils.showToast(this, "载重或车长格式不正确！");
                return;
            }
            // Hub codes are a comma-joined string from getCityHubCodes, for example "A,B" for two
            // chips.
            AskSingleUnregisterUserRequest request = new AskSingleUnregisterUserRequest(name, telephone, load, length, busineseHubCodes, truckType);
            Call<AskSingleUnregisterUserResponse> call = ServiceFactory.create(LocService.class).askSingleUnregisterUser(request);
            call.enqueue(new DataCallback<AskSingleUnregisterUserResponse>(this) {

                @Override
                public void onPostData(AskSingleUnregisterUserResponse data) {
                    handleResponse(data);
                }

                public void handleResponse(AskSingleUnregisterUserResponse data) {
                    // Success opens the result screen with the SMS text. Its result is relayed by
                    // onActivityResult.
                    if (data.isOk()) {
                        Intent intent = new Intent(AddFriendConfirmActivity.this, AddFriendResultActivity.class);
                        intent.putExtra("smsLoate", data.getSmsLocate());
                        startActivityForResult(intent, REQUEST_CODE);
                    }else{
                        switch (data.getResult()) {
                            // Friend limit reached: non-members get a dialog offering the upgrade
                            // page, and members get a plain notice.
                            case -12:
                                if(!AuthChecker.isMember(AddFriendConfirmActivity.this, false)){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendConfirmActivity.this);
                                    builder.setMessage("无法添加更多好友，先成为快达宝会员再添加更多好友！");
                                    builder.setPositiveButton("成为会员", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            UiUtils.openVipUpgradePage(AddFriendConfirmActivity.this);
                                        }
                                    });
                                    builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    builder.show();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendConfirmActivity.this);
                                    builder.setMessage("无法添加更多好友！");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                                    builder.show();
                                }
                                break;
                            // Uses the server's message when it is present, and otherwise the
                            // default "already exists" text.
                            case -2:
                                String msg = TextUtils.isEmpty(data.getErrorMsg()) ? "该好友已存在！" : data.getErrorMsg();
                                MessageDialogs.create(AddFriendConfirmActivity.this, msg).show();
                                break;
                            default:
                                UiUtils.showAlertDialog("添加失败！", AddFriendConfirmActivity.this);
                                break;
                        }
                    }
                }

                // Closes and clears the progress dialog whatever the outcome, so a later invite
                // starts with a new one.
                @Override
                protected void onComplete() {
                    super.onComplete();
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                }
            });
            // The dialog is created after enqueue. The response arrives asynchronously, so
            // onComplete still finds it to cancel. Any dialog left over is cancelled first.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("添加中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Opens the city picker unless five chips already exist. The picker is built once and its view
     * is attached to cityHubsLayout on first use.
     */
    protected void showCityHubPicker() {
        if (cityHubViews.size() >= 5) {
            UiUtils.showToast(this, getString(R.string.alert_hubs_too_manay));
        } else {
            if (cityHubPicker == null) {
                cityHubPicker = new CityHubPicker(this, false, new CityHubPicker.Callback() {
                    @Override
                    public void onCitiesSelected(List<CityInfo> selectedCityList) {
                        // take the last real city selected; a city-level one closes the picker
                        for (int i = selectedCityList.size() - 1; i >= 0; i--) {
                            CityInfo cityInfo = selectedCityList.get(i);
                            if (cityInfo != null && !cityInfo.getCode().equals("-1")) {
                                pendingCity = cityInfo;
                                // A pick with depth "2" is confirmed at once and the picker view
                                // is hidden. Other depths only set pendingCity.
                                if (cityInfo.getDeep().equals("2")) {
                                    cityHubPicker.confirmSelection();
                                    cityHubPicker.getView().setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    }
                });
                cityHubPicker.setListener(this);
                cityHubsLayout.addView(cityHubPicker.getView());
            }
            // Clears any earlier selection so each opening starts empty.
            cityHubPicker.setSelectedCities(null);
            cityHubPicker.show();
        }
    }

    /**
     * True only when there is at least one chip and every chip has a CityInfo tag. A depth of "0",
     * "1" or "3" makes it false, so for example two depth-"2" chips pass.
     */
    protected boolean hasValidCityHubs() {
        if (cityHubViews == null || cityHubViews.size() == 0) {
            return false;
        }
        for (View cityHub : cityHubViews) {
            CityInfo cityInfo = (CityInfo) cityHub.getTag();
            if (cityInfo != null) {
                // Any depth string other than these three is accepted.
                if (cityInfo.getDeep().equals("1") || cityInfo.getDeep().equals("0") || cityInfo.getDeep().equals("3")) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the codes of all tagged chips with commas in chip order. Untagged chips are skipped.
     */
    protected String getCityHubCodes() {
        StringBuilder buf = new StringBuilder();
        for (View cityHub : cityHubViews) {
            CityInfo cityInfo = (CityInfo) cityHub.getTag();
            if (cityInfo != null) {
                buf.append(cityInfo.getCode()).append(",");
            }
        }
        // Drops the trailing comma, for example "A,B," becomes "A,B". With no tagged chips it
        // returns "".
        return buf.length() > 1 ? buf.substring(0, buf.length() - 1) : "";
    }

    /**
     * Inflates a chip for the city and records it both in the flow layout and in cityHubViews. The
     * two must stay in step, because validation and code joining read only the list.
     */
    private void addCityHub(CityInfo info) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup ll = (ViewGroup) inflater.inflate(R.layout.layout_city_btn, null);

        TextView txt = (TextView) ll.findViewById(R.id.btn_add_city_hubs);
        txt.setText(info.getShortName());
        // The tag is the only link from a chip back to its city. hasValidCityHubs and
        // getCityHubCodes read it.
        ll.setTag(info);
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking a chip removes it from both the layout and the list. The add button
                // comes back once fewer than five remain.
                cityHubsFlowLayout.removeView(v);
                cityHubViews.remove(v);
                if (cityHubViews.size() < 5) {
                    addHubsButton.setVisibility(View.VISIBLE);
                }
            }
        });
        cityHubsFlowLayout.addView(ll);
        cityHubsFlowLayout.requestLayout();
        cityHubViews.add(ll);
        // The fifth chip hides the add button, and showCityHubPicker also refuses to open at five.
        if (cityHubViews.size() == 5) {
            addHubsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the invite text from the logged-in consignor's name and the city names of
     * assignSourceGoods' start and end, then sends it directly with SmsManager.
     */
    protected boolean sendSmsInvite(String tel) {
        ConsignorProfile profile = ProfileManager.getInstance().getProfile(this, UserSession.getUserId());
        String start = CityManager.getInstance(this).getCityName(assignSourceGoods.getStart());
        String end = CityManager.getInstance(this).getCityName(assignSourceGoods.getEnd());

        String message = getResources().getString(R.string.invite_friend_to_assign_format, profile.getUserName(), start, end);
        SmsManager smsManager = SmsManager.getDefault();
        if (smsManager != null) {
            try {
                smsManager.sendTextMessage(tel, null, message, null, null);
            } catch (Exception e) {
                Uri uri = Uri.parse("smsto:" + tel);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("sms_body", message);
                startActivity(intent);
            }

        }
        // Returns true whether the message was sent, handed to the SMS app, or skipped because
        // SmsManager was null.
        return true;
    }

    /**
     * 发送加好友请求
     */
    private void sendAssignToDriver() {
        // The loading indicator is hidden by assignCallback's onFinish.
        showLoading(false);
        assignService.requestAddFriend(userId, assignCallback);
    }

    /**
     * Result handler for sendFriendRequest. Success shows the dialog with the returned id, and
     * onFinish hides the loading indicator in every case.
     */
    private ApiCallback<FriendService.Result> addFriendCallback = new ApiCallback<FriendService.Result>() {

        @Override
        public void onSuccess(FriendService.Result result) {
            showAssignSuccess(result.getId());
        }

        @Override
        public void onError(Throwable t) {
            // Server result codes get the same messages as assignCargoToRegistered for -9, -13 and
            // -12, and a generic failure toast otherwise. Other throwables go to ErrorReporter.
            if (t instanceof ResultCodeException) {
                int resultCode = ((ResultCodeException) t).getResultCode();
                if(resultCode == -9){
                    ToastUtil.show("该货物已经指定车主，请勿重复指定！", AddFriendConfirmActivity.this);
                }else if(resultCode == -13){
                    ToastUtil.show("对方车主尚未认证，不能被指定!",AddFriendConfirmActivity.this);
                }else if(resultCode == -12){
                    ToastUtil.show("对方今日订单已经满额.", AddFriendConfirmActivity.this);
                }else {
                    ToastUtil.showFailure(AddFriendConfirmActivity.this, "发布失败!");
                }
            } else {
                ErrorReporter.with(AddFriendConfirmActivity.this).report(t);
            }
        }

        @Override
        public void onFinish() {
            hideLoading();
        }
    };

    /**
     * Confirmation dialog whose only button sets RESULT_OK and closes the screen. The message text
     * and the follow-up depend on requestForAddFriend.
     */
    protected void showAssignSuccess(final long cargoId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage((requestForAddFriend ? getString(R.string.success_request_friend_location) : "指定车主成功！"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        setResult(RESULT_OK);
                        finish();
                        // finish only schedules closing, so starting the order detail afterwards
                        // still runs. Only assign mode opens it, using the order id from the
                        // result.
                        if (!requestForAddFriend) {
                            OrderDetailActivity.start(AddFriendConfirmActivity.this,cargoId);
                        }

                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Result handler for sendAssignToDriver. In add-friend mode success opens
     * AddFriendResultActivity under REQUEST_CODE.
     */
    private ApiCallback<AssignService.Result> assignCallback = new ApiCallback<AssignService.Result>() {
        @Override
        public void onSuccess(AssignService.Result result) {
            if(!requestForAddFriend){
                showAssignSuccess(-1);
            } else{
                Intent intent = new Intent(AddFriendConfirmActivity.this,AddFriendResultActivity.class);
                intent.putExtra("smsLoate", result.getSmsLocate());
                startActivityForResult(intent, REQUEST_CODE);
            }

        }

        @Override
        public void onError(Throwable t) {
            // This is a different ResultCodeException class from the imported one, so it is fully
            // qualified and read with getResultErrorCode.
            if (t instanceof com.lorvonix.lib.commonbusiness.ymmbase.exception.ResultCodeException) {
                int resultCode = ((com.lorvonix.lib.commonbusiness.ymmbase.exception.ResultCodeException) t).getResultErrorCode();
                switch (resultCode) {
                    case -12:
                        if(!AuthChecker.isMember(AddFriendConfirmActivity.this, false)){
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendConfirmActivity.this);
                            builder.setMessage("无法添加更多好友，先成为快达宝会员再添加更多好友！");
                            builder.setPositiveButton("成为会员", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    UiUtils.openVipUpgradePage(AddFriendConfirmActivity.this);
                                }
                            });
                            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendConfirmActivity.this);
                            builder.setMessage("无法添加更多好友！");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        }
                        // Only -12 returns early. Every other code and every other throwable falls
                        // through to ErrorReporter.
                        return;
                }
            }
            ErrorReporter.with(AddFriendConfirmActivity.this).report(t);
        }

        @Override
        public void onFinish() {
            hideLoading();
        }
    };

    /**
     * Handles the lookup started by checkFriendExists and decides which panel showUserInfo
     * reveals.
     */
    private ApiCallback<AssignService.CheckResult> friendCheckCallback = new ApiCallback<AssignService.CheckResult>() {

        @Override
        public void onSuccess(AssignService.CheckResult result) {
            // A registered user whose type is not 1 closes the screen with RESULT_CANCELED and a
            // user_type_error extra, so the caller can tell why.
            if(result.getFriend() != null &&result.getFriend().getUserType() != 1){
                Intent intent=new Intent();
                intent.putExtra("user_type_error",true);
                setResult(RESULT_CANCELED, intent);
                finish();
            }else{
                // A success with no friend shows nothing, and userId stays 0.
                if(result.getFriend() != null)
                    showUserInfo(result.getFriend(),true);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (t instanceof ResultCodeException) {
                int resultCode = ((ResultCodeException) t).getResultCode();
                // -2 closes the screen and shows the existing-friend message. -10 means no such
                // user and reveals the unregistered panel. Other errors are reported.
                if (resultCode == -2) {
                    // finish only schedules closing, so the alert after it still appears.
                    finish();
                    UiUtils.showAlertDialog(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : "该好友已存在！", AddFriendConfirmActivity.this);
                    return;
                } else if (resultCode == -10) {
                    showUserInfo(null, false);
                    return;
                }
            }
            ErrorReporter.with(AddFriendConfirmActivity.this).report(t);
        }

        @Override
        public void onFinish() {
            hideLoading();
        }
    };

    /**
     * The loading indicator is hidden in friendCheckCallback's onFinish.
     */
    private void checkFriendExists() {
        showLoading(false);
        assignService.checkFriend(tel, friendCheckCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The services are active only while the screen is in the foreground. The analytics calls
        // pair with onPause.
        friendService.activate();
        assignService.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        friendService.inactivate();
        assignService.inactivate();
    }

    @Override
    public void applyPendingCity() {
        // Turns the picker's pending city into a chip and clears it, so a second call adds
        // nothing.
        if (pendingCity != null) {
            addCityHub(pendingCity);
            pendingCity = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result screen's code and data back to this screen's caller and closes. Other
        // request codes are ignored.
        if (requestCode == REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
