/*
 * Shows a driver's profile: avatar, display name, phone and register date, truck details, deal
 * count, and name and truck authentication boxes. The constructor caches the child views. bind
 * fills them from a DriverInfo and reads the phone-mask flag at that moment, so
 * setTelephoneShouldMask must be called before bind to take effect. setChangeNickNameEnable
 * controls whether the name is clickable and shows an edit icon. A click on the name opens a
 * NickNameDialog through onClick.
 */
package com.fentadex.logistics.consignor.driverprofile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.util.SeparatedTextBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PhoneUtil;
import com.lorvonix.lib.util.ViewClickHelper;

/**
 * 司机资料信息显示组件
 * 显示: 头像 昵称 姓名 电话 注册时间 认证信息
 *
 */
public class DriverInfoDiv extends LoadingFrameLayout implements View.OnClickListener {

    private UserAuthAvatarView avatarView;
    private TextView truckNumberView;
    private TextView truckAgeView;
    private TextView truckInfoView;
    private TextView dealCountView;
    private TextView driverNameView;

    private TextView telRegView;
    private View truckInfoHolder;

    private CheckBox nameAuthBox;
    private CheckBox truckAuthBox;

    private boolean telephoneMasked;

    public DriverInfoDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.div_driver_info, this);

        avatarView = (UserAuthAvatarView) findViewById(R.id.avatar_driver);
        truckNumberView = (TextView) findViewById(R.id.tv_truck_number);
        truckAgeView = (TextView) findViewById(R.id.tv_truck_age);
        truckInfoView = (TextView) findViewById(R.id.tv_truck_info);
        dealCountView = (TextView) findViewById(R.id.tv_deal_count);
        driverNameView = (TextView) findViewById(R.id.tv_driver_name);

        telRegView = (TextView) findViewById(R.id.tv_driver_tel_reg);

        nameAuthBox = (CheckBox) findViewById(R.id.cb_name_auth);
        truckAuthBox = (CheckBox) findViewById(R.id.cb_truck_auth);
        truckInfoHolder = findViewById(R.id.holder_truck_info);

        initView(context, attrs);
    }

    /**
     * When preferNickName is set, an empty nickname falls back to the real name; otherwise the
     * real name is always used.
     */
    public void bind(DriverInfo info, boolean preferNickName) {
        hideLoading();
        String avatarUrl = app.util4.AppDirs.joinPath(info.getAvatarUrl());
        avatarView.loadAvatar(avatarUrl, UserAuthAvatarView.AvatarShape.ROUND).setAuthVisible(info.isAvatarAuthed());

        // show the nickname when preferred and present, otherwise the real name
        if(preferNickName) {
            driverNameView.setText(TextUtils.isEmpty(info.getNickName()) ? info.getRealName() : info.getNickName());
        } else {
            driverNameView.setText(info.getRealName());
        }

        // The flag is read only here, so changing it after bind does not update the text until
        // bind runs again.
        String telNumber = telephoneMasked ? PhoneUtil.mask(info.getPhone()) : info.getPhone();
        // Phone and register date are joined by two spaces in one view.
        telRegView.setText(String.format("%s  %s", telNumber, info.getRegisterDate()));

        // Truck details appear only for an authenticated truck. Otherwise the whole holder is
        // hidden and its child views are left as they were.
        if(info.isTruckAuthed()) {
            truckInfoHolder.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(info.getTruckNumber())) {
                truckNumberView.setVisibility(VISIBLE);
                truckNumberView.setText(info.getTruckNumber());
            } else {
                truckNumberView.setVisibility(GONE);
            }
            // An age of 0 or below hides the age label instead of showing "0年车龄".
            if(info.getTruckAge() > 0) {
                truckAgeView.setVisibility(VISIBLE);
                truckAgeView.setText(String.format("%s年车龄", info.getTruckAge()));
            } else {
                truckAgeView.setVisibility(GONE);
            }
            // The builder is given " / " as its separator text and a colour value. Model and load
            // are added only when present, and the type name is added every time.
            SeparatedTextBuilder truckModelAndLoad = new SeparatedTextBuilder(" / ", 0xffcecece);
            if(!TextUtils.isEmpty(info.getTruckModel())) {
                truckModelAndLoad.append(info.getTruckModel());
            }
            // Only a load of exactly 0 is skipped, so any non-zero value gets the 吨 suffix.
            if(info.getTruckLoad() != 0) {
                truckModelAndLoad.append(String.format("%s吨", info.getTruckLoad()));
            }
            truckModelAndLoad.append(truck.TruckTypes.getName(info.getTruckType()));
            truckInfoView.setText(truckModelAndLoad.build());
        } else {
            truckInfoHolder.setVisibility(GONE);
        }
        dealCountView.setText(String.format("%s单",info.getDealCount()));

        // Attaching a click listener can mark the view clickable. Saving and restoring the flag
        // keeps whatever setChangeNickNameEnable set, so the name stays unclickable when editing
        // is off.
        boolean nameClickable = driverNameView.isClickable();
        ViewClickHelper.of(driverNameView).interval(1500L).setOnClickListener(this);
        driverNameView.setClickable(nameClickable);

        nameAuthBox.setChecked(info.isNameAuthed());
        // The label gets 未 inserted when the name is not authenticated, and the colour switches
        // between the two literals along with the checked state.
        nameAuthBox.setText(String.format("实名%s认证", info.isNameAuthed() ? "" : "未"));
        nameAuthBox.setTextColor(info.isNameAuthed() ? 0xff6a9e40 : 0xff999999);

        truckAuthBox.setChecked(info.isTruckAuthed());
        truckAuthBox.setTextColor(info.isTruckAuthed() ? 0xff6a9e40 : 0xff999999);
        truckAuthBox.setText(String.format("车辆%s认证", info.isTruckAuthed() ? "" : "未"));
    }

    /**
     * Takes effect only on the next bind call.
     */
    public void setTelephoneShouldMask(boolean masked) {
        telephoneMasked = masked;
    }

    /**
     * Enabling makes the name clickable and puts the edit icon at its end. Disabling removes both,
     * so onClick is not reached from the name.
     */
    public void setChangeNickNameEnable(boolean enable) {
        if(enable) {
            driverNameView.setClickable(true);
            driverNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_edit, 0);
        } else {
            driverNameView.setClickable(false);
            driverNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the driver-name view is handled; clicks from any other id do nothing.
        switch(v.getId()) {
            case R.id.tv_driver_name:
                showNickNameDialog();
                break;
        }
    }

    private void showNickNameDialog() {
        NickNameDialog dialog = new NickNameDialog(getContext());
        dialog.show();
    }

    public void setDriverName(CharSequence driverName) {
        driverNameView.setText(driverName);
    }

    /**
     * Source of every value bind reads. Truck fields are read only when isTruckAuthed returns
     * true.
     */
    public interface DriverInfo {
        String getAvatarUrl();

        boolean isAvatarAuthed();

        String getRealName();

        String getNickName();

        String getPhone();

        String getRegisterDate();

        boolean isNameAuthed();

        boolean isTruckAuthed();

        String getTruckNumber();

        int getTruckAge();

        String getTruckModel();

        int getTruckLoad();

        int getTruckType();

        int getDealCount();
    }

}
