/*
 * Screen opened with a phone number that either assigns goods to a truck owner or asks that owner
 * to add the user as a friend, depending on the requestForAddFriend extra. A lookup task reports
 * back through showUserInfo, which fills the owner card on success and otherwise shows the invite
 * panel or the unregistered-assign panel. The send button checks the looked-up user against the
 * current account and against user type 1 before it starts one of several background tasks. The
 * invite panel gathers a name, load, length and up to five city hubs, which submitAddFriend packs
 * into a PlaceInfo for AddFriendSmsTask.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AutoResizeLayout;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;
import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

import truck.TruckTypes;
import app.confirm.City;
import app.model.AppPrefs;
import app.model.Friend;
import app.model.Goods2;
import app.model.PlaceInfo;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.provider.GoodsDao;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.UiUtils;

import java.util.ArrayList;

public class AddFriendConfirm extends CommonActivity implements View.OnClickListener, CityPicker.CityHubPickerCallback {

    /**
     * Set only by showUserInfo after a successful lookup, so it stays null until then; the publish
     * branch of the send button checks for that null.
     */
    Friend user;
    /**
     * Stays 0 until showUserInfo copies the friend's id; the non-publish send branch reads 0 as
     * "no user found" and does nothing.
     */
    long userId;
    private RelativeLayout userInfoLayout;
    private ViewGroup inviteRegisterLayout;
    private ViewGroup assignUnregisterLayout;
    private TextView nameTelView;
    private UserAvatarImageView avatarView;
    private TextView truckNumberView;
    private TextView truckTypeView;
    TextView truckTypeButton;
    private TextView lengthView;
    private TextView loadView;
    private ImageView authenFlagView;

    private Button inviteContactButton;
    /**
     * Filled from resources in readIntent and copied into the list that the truck-type picker
     * shows.
     */
    String[] truckTypes;
    String tel;
    Goods2 goods;
    private ProgressDialog progressDialog;

    ImageView addHubButton;

    private ViewGroup cityHubsContainer;

    AutoResizeLayout cityHubsLayout;
    CityPicker cityHubPicker;
    /**
     * Inflated hub chips in the order they were added, each tagged with its City so that
     * validation and joining can read the city back; limited to five.
     */
    ArrayList hubViews = new ArrayList();
    /**
     * Holds a picked city until onCityPicked turns it into a chip, after which it is cleared.
     */
    City pendingHub = null;
    private boolean isNotifyAndPublish = false;

    /**
     * Looked up by messageId in readIntent; its start and end cities go into the invite SMS text.
     */
    private Goods2 messageGoods;

    boolean requestForAddFriend = false;  //false表示进来是指定给车主，否则表示是要求车主主动加好友定位

    /**
     * Stays -1 when the intent has no message_id extra.
     */
    long messageId = -1;

    /**
     * Only results that carry this code are passed on by onActivityResult.
     */
    private final int requestCode = 10001;

    /**
     * Starts at 0 and is handed to PlaceInfo as the type when submitAddFriend builds the request.
     */
    int addFriendType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_confirm);
        // Must run before initViews, because the title, the button label and the phone lookup all
        // read the fields set here.
        readIntent();
        initViews();
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (requestForAddFriend) {
            tv_title.setText(getString(R.string.add_friend));
        }else {
            tv_title.setText("指定给车主");
        }

        View leftAction = findViewById(R.id.btn_title_left_img);

        Button submit = (Button) findViewById(R.id.btn_send);
        if (!requestForAddFriend) {
            submit.setText("指定给他");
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

        leftAction.setOnClickListener(this);
        submit.setOnClickListener(this);
        inviteContactButton.setOnClickListener(this);

        // The lookup starts only when the intent carried a phone number.
        if (!TextUtils.isEmpty(tel)) {
            loadUserByTel();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.notifying));

        addHubButton = (ImageView) findViewById(R.id.btn_add_hubs);
        addHubButton.setOnClickListener(new AddHubClickListener(this));

        cityHubsContainer = (ViewGroup) findViewById(R.id.ll_add_city_hubs);
        cityHubsLayout = (AutoResizeLayout) findViewById(R.id.layout_city_hubs);

        TextView telephoneView = (TextView) findViewById(R.id.tv_telephone);

        telephoneView.setText(tel);

        truckTypeButton = (TextView) findViewById(R.id.btn_trucks_type);

        truckTypeButton.setText(R.string.unknow);
        truckTypeButton.setOnClickListener(this);

        avatarView = (UserAvatarImageView) findViewById(R.id.img_user_avatar);
    }

    private void readIntent() {
        Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
        requestForAddFriend = intent.getBooleanExtra("requestForAddFriend", false);
        isNotifyAndPublish = intent.getBooleanExtra("is_notify_and_publish", false);
        messageId = intent.getLongExtra("message_id", -1);
        truckTypes = getResources().getStringArray(R.array.trucks_type);
        messageGoods = GoodsDao.getInstance().getGoodsByGoodsId(this, messageId);
        goods = (Goods2) intent.getSerializableExtra("goods");

    }

    /**
     * When success is false, friend is never read, and the panel shown depends on the mode: the
     * invite panel when adding a friend, the unregistered-assign panel when assigning. On success,
     * both user and userId are set before anything is displayed.
     */
    protected void showUserInfo(Friend friend, boolean success) {
        if (!success) {
            if (requestForAddFriend) {
                inviteRegisterLayout.setVisibility(View.VISIBLE);
            }else {
                assignUnregisterLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        this.user=friend;
        userId = friend.getUserId();
        userInfoLayout.setVisibility(View.VISIBLE);
        StringBuilder nameTel = new StringBuilder();
        nameTel.append(friend.getUserName());
        //若是手机号码不为空，则拼成的字符串中显示电话号码
        if(!TextUtils.isEmpty(friend.getTelephone())){
            nameTel.append("(");
            nameTel.append(friend.getTelephone());
            nameTel.append(")");
        }
        nameTelView.setText(nameTel.toString());
        // The badge shows only when the value is exactly 1; any other value hides it.
        if (user.getAvatarAuthenticate() == 1) {
            authenFlagView.setVisibility(View.VISIBLE);
        }else {
            authenFlagView.setVisibility(View.GONE);
        }
        truckNumberView.setText(getString(R.string.truck_number_format, friend.getTruckNumber()));
        if (!TextUtils.isEmpty(friend.getPicture())) {
            avatarView.setUrl(AppDirs.joinPath(friend.getPicture()));
        }

        // The old type array is indexed directly by the truck type, so only values accepted by
        // TruckTypes.isValidType are used as an index; anything else shows "其他".
        String []trucksTypesOld = getResources().getStringArray(R.array.trucks_type_old);

        String truckType2 = getResources().getString(R.string.truck_type2);
        int truct = friend.getTruckType();
        if (TruckTypes.isValidType(truct)) {
            truckTypeView.setText(truckType2 + trucksTypesOld[truct]);
        }else {
            truckTypeView.setText(truckType2+"其他");
        }

        // A length or load of zero or less is shown with the "unknown" format string instead of a
        // number.
        if (friend.getTruckLength() > 0) {
            lengthView.setText(getString(R.string.truck_length_format, friend.getTruckLength() + ""));
        }else {
            lengthView.setText(getString(R.string.truck_length_format_unknown));
        }

        if (friend.getTruckLoad() > 0) {
            loadView.setText(getString(R.string.truck_load_format, "" + friend.getTruckLoad()));
        }else {
            loadView.setText(getString(R.string.truck_load_format_unknown));
        }
    }

    protected void refreshFriends() {
        new FriendCheckTask(this, this).execute();
    }

    protected void publishAssign(){
        new AssignSpecifiedCarrierTask(this,this, R.string.loading, R.string.publish_fail,false,true,false).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.btn_send: {

                // In publish mode the goods extra and a found user are both required; when the
                // user is missing the click is dropped without a message, for example while the
                // lookup is still running.
                if (isNotifyAndPublish) {
                    if (goods == null) {
                        UiUtils.showToast(this, "goods is null");
                        return;
                    }
                    if (user == null) {
                        return;
                    }
                    // A user cannot assign goods to their own account, and the target must have
                    // user type 1.
                    if (userId == AppPrefs.getUserId()) {
                        UiUtils.showAlertDialog("不能指定给自己!", this);
                    } else if (user.getUserType() != 1) {
                        UiUtils.showAlertDialog("只能指定给车主！", this);
                    } else {
                        publishAssign();
                    }
                }else {
                    // userId is non-zero only after a successful lookup, which also set user, so
                    // the user.getUserType() calls below cannot see a null user.
                    if (userId != 0) {
                        if (!requestForAddFriend) {
                            if (userId == AppPrefs.getUserId()) {
                                UiUtils.showAlertDialog("不能指定给自己!", this);
                            } else if (user.getUserType() != 1) {
                                UiUtils.showAlertDialog("只能指定给车主！", this);
                            } else {
                                assignFriend();
                            }
                        }else {
                            if (userId == AppPrefs.getUserId()) {
                                UiUtils.showAlertDialog(getString(R.string.error_add_oneself_friend), this);
                            }else if (user.getUserType() != 1) {
                                UiUtils.showAlertDialog(getString(R.string.alert_can_only_add_car_owner), this);
                            }else {
                                requestAssignFriend();
                            }
                        }
                    }
                }

                break;
            }

            case R.id.btn_trucks_type: {
                // The picker takes a list, so the resource array is copied into one entry by
                // entry.
                ArrayList<String> trucks = new ArrayList<String>();
                for (String _truck : truckTypes) {
                    trucks.add(_truck);
                }
                ListPickerDialog listPickerDialog = new ListPickerDialog(AddFriendConfirm.this, "请选择车型", trucks);
                listPickerDialog.show(new AddFriendTypeSelectListener(this), new AddFriendCancelCallback(this));
                break;
            }

            case R.id.btn_invite_contact: {
                submitAddFriend();
                break;
            }
            case R.id.btn_assign_unregister:
                if (isNotifyAndPublish) {
                    publishAssign();
                }else {
                    assignUnregister();
                }
                break;
        }
    }

    private void assignUnregister() {
        new AssignCarrierTask(this,this).execute();
    }

    private void assignFriend() {
        new AssignCarrierToOrderTask(this,this).execute();
    }

    private void submitAddFriend() {
        EditText nameEdit = (EditText) findViewById(R.id.et_name);
        EditText truckLoadEdit = (EditText) findViewById(R.id.et_truck_load);
        EditText truckLengthEdit = (EditText) findViewById(R.id.et_truck_length);
        // Hubs are validated before any field is parsed, so a bad hub list shows its alert even
        // when the load or length is also wrong.
        if (!validateCityHubs()) {

            UiUtils.showAlertDialog("常跑城市为空或格式不正确（常跑城市请填写城市级别，不包括区县级）！", this);
        } else {
            String name = nameEdit.getText().toString();
            String cityHubStr = joinCityHubCodes();
            double truckLoad = 0;
            double truckLength = 0;
            // An empty field keeps 0; text such as "12.5" becomes 12.5, while "abc" throws, shows
            // the format alert and stops without sending.
            try {
                if (!TextUtils.isEmpty(truckLoadEdit.getText().toString())) {
                    truckLoad = Double.parseDouble(truckLoadEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(truckLengthEdit.getText().toString())) {
                    truckLength = Double.parseDouble(truckLengthEdit.getText().toString());
                }
            } catch (NumberFormatException e) {
                UiUtils.showAlertDialog("载重或车长格式不正确！", this);
                return;
            }
            PlaceInfo placeInfo = new PlaceInfo(name, tel,  truckLoad, truckLength, cityHubStr, addFriendType);
            new AddFriendSmsTask(this, this, placeInfo).execute();
        }
    }

    private void showAddSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("添加成功!").setPositiveButton(R.string.ok, new AddFriendConfirmClickListener(this));
        builder.show();
    }

    protected void showCityHubPicker() {
        // Five hubs is the limit, and it matches addCityHub hiding the add button once it reaches
        // five.
        if(hubViews.size()>=5) {
            UiUtils.showAlertDialog(getString(R.string.alert_hubs_too_manay),this);
            return;
        }
        // The picker is built once and its container is added to the layout only at that point;
        // later calls reuse it and clear its city so every pick starts again from the top.
        if (cityHubPicker == null) {
            cityHubPicker = new CityPicker(this, new CityHubSelectListener(this));
            cityHubPicker.setHubCallback(this);
            cityHubsContainer.addView(cityHubPicker.getContainer());
        }
        cityHubPicker.setCity(null);
        cityHubPicker.show(true, false);
    }

    protected boolean validateCityHubs() {
        // An empty list fails the check, and so does any chip whose city is null or has a deep of
        // "0", "1" or "3"; every other deep value passes.
        if (hubViews == null || hubViews.size() == 0) {
            return false;
        }
        for (Object hubView : hubViews) {
            View view = (View) hubView;
            City hubCity = (City) view.getTag();
            if (hubCity == null
                    || hubCity.getDeep().equals("1")
                    || hubCity.getDeep().equals("0")
                    || hubCity.getDeep().equals("3")
                    ) {
                return false;
            }


        }
        return true;
    }

    protected String joinCityHubCodes() {
        StringBuilder buffer = new StringBuilder();
        for (Object hubView : hubViews) {
            View view = (View) hubView;
            City hubCity = (City) view.getTag();
            if (hubCity != null) {
                buffer.append(hubCity.getCode());
                buffer.append(",");
            }
        }
        // Each code is followed by a comma, and the last comma is cut off: codes 12 and 34 give
        // "12,34", and no codes give "".
        return buffer.length() > 1 ? buffer.substring(0, buffer.length() - 1) : "";
    }

    private void addCityHub(City city) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_city_btn, null);
        TextView textView = (TextView) viewGroup.findViewById(R.id.btn_add_city_hubs);
        textView.setText(city.getName());
        // The City is stored as the tag because validateCityHubs and joinCityHubCodes read it back
        // from the view.
        viewGroup.setTag(city);
        viewGroup.setOnClickListener(new RemoveHubClickListener(this));
        cityHubsLayout.addView(viewGroup);
        cityHubsLayout.requestLayout();
        hubViews.add(viewGroup);
        // Hides the add button at exactly five chips, the same limit that showCityHubPicker
        // enforces.
        if (hubViews.size() == 5) {
            addHubButton.setVisibility(View.GONE);
        }

    }

    protected boolean sendInviteSms(String tel) {
        // The text uses the current account's name and the start and end cities of messageGoods.
        UserProfile user = AccountStore.getInstance().queryById(this,AppPrefs.getUserId());
        String startCityName = CityRepository.getInstance(this).getCityName(messageGoods.getStart());
        String endCityName = CityRepository.getInstance(this).getCityName(messageGoods.getEnd());
        String message = getResources().getString(R.string.invite_friend_to_assign_format, user.getUserName(),startCityName, endCityName);
        SmsManager sender = SmsManager.getDefault();
        if (sender != null) {
            // If sending directly throws, the system SMS screen opens with the recipient and body
            // already filled in, so the user can still send it.
            try {
                sender.sendTextMessage(tel, null, message, null, null);
            } catch (Exception e) {
                //调起系统界面
                Uri uri = Uri.parse("smsto:" + tel);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("sms_body", message);
                startActivity(intent);
            }
        }
        // Returns true in every case, including when no SmsManager is available and nothing was
        // sent.
        return true;
    }

    private void requestAssignFriend() {
        new AddFriendTask(this,this).execute();
    }

    protected void showAssignSuccess(final long messageId, long userId) {
        // The text follows the mode: a location-request success for an add-friend request,
        // otherwise an assignment success; OK passes messageId and userId to
        // OrderNotifyDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
                requestForAddFriend ?
                        getString(R.string.success_request_friend_location):
                        "指定车主成功！")
                .setPositiveButton(R.string.ok, new OrderNotifyDialogListener(this,messageId,userId));
        builder.create();
        builder.show();
    }

    private void loadUserByTel() {
        new FriendQueryTask(this, this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume here is paired with the pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCityPicked() {
        // The null check and the clearing afterwards stop a repeated callback from adding the same
        // hub twice.
        if (pendingHub != null) {
            addCityHub(pendingHub);
            pendingHub = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored; a matching result is passed on unchanged to
        // this screen's caller, and then the screen closes.
        if(requestCode==this.requestCode){
            setResult(resultCode,data);
            finish();
        }
    }
}
