/*
 * Shows and edits the current user's company name, company address and landline, next to a
 * read-only name, phone and avatar. onCreate finds the views, fills them from the stored account
 * record through loadProfile, and then starts PersonalBaseInfoCheckTask. The save button runs
 * validateAndSave, and the save task starts only when every check passes. The back button and the
 * back key compare the fields with the loaded profile and ask before leaving with edits. cityId
 * comes from the profile, from a ReverseGeoLocator lookup of the stored location when the profile
 * has none, or from a result returned under PLACE_REQUEST_CODE.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableImageView;
import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;
import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.util4.AppDirs;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

/**
 * 个人基本信息界面
 */
public class PersonalBaseInfoActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches before it reads a city id and place indexes from
     * the returned intent.
     */
    private final static int PLACE_REQUEST_CODE = 4;
    /**
     * -1 until loadProfile copies the profile's location; any value of zero or below makes
     * loadProfile start the locator instead.
     */
    int cityId = -1;
    /**
     * Three indexes, replaced as a whole by the "index_place" array when a matching result
     * arrives.
     */
    int[] placeIndex = {0, 0, 0};
    private TextView nameView;
    private TextView phoneView;
    private LoadableImageView avatarView;

    EditText companyAddressEdit;
    EditText companyNameEdit;
    EditText landlineEdit;

    /**
     * Account row for the current user id. It is null when none is stored, and then
     * hasUnsavedChanges always reports no edits.
     */
    private UserProfile profile;
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_basic_info_for_seller);
        final TextView titleTV = (TextView) findViewById(R.id.tv_title);
        final View backImg = findViewById(R.id.btn_title_left_img);
        Button commitTV = (Button) findViewById(R.id.btn_title_right_text);
        commitTV.setText(getString(R.string.save));
        commitTV.setVisibility(View.VISIBLE);
        commitTV.setOnClickListener(this);

        companyAddressEdit = (EditText) findViewById(R.id.et_company_address);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        landlineEdit = (EditText) findViewById(R.id.et_landlines);
        nameView = (TextView) findViewById(R.id.tv_my_name);
        phoneView = (TextView) findViewById(R.id.tv_my_phone);
        avatarView = (LoadableImageView) findViewById(R.id.img_avatar);

        //set title
        titleTV.setText(getString(R.string.my_profile));
        backImg.setOnClickListener(this);
        // loadProfile writes straight into the views, so it has to run after they are found above.
        loadProfile();
        loadBaseInfo();
    }

    protected void loadProfile() {
        profile = AccountStore.getInstance().queryById(this, AppPrefs.getUserId());
        if (profile != null) {
            companyNameEdit.setText(profile.getCompanyName());
            companyAddressEdit.setText(profile.getCompanyAddress());
            landlineEdit.setText(profile.getLandlines());
            // A landline already on record is locked, so the user can type one only when the
            // profile has none.
            if (!TextUtils.isEmpty(profile.getLandlines())) {
                landlineEdit.setEnabled(false);
            }
            // The badge shows only when the avatar flag stored for this user is exactly 1; any
            // other value hides it.
            if (AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 1) {
                findViewById(R.id.img_auth_flag).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.img_auth_flag).setVisibility(View.GONE);
            }

            nameView.setText(profile.getUserName());
            phoneView.setText(getString(R.string.telephone_format, profile.getTelephone()));
            avatarView.setUrl(AppDirs.joinPath(profile.getPictureUrl()));

            // For example, a stored location of 0 fails the check below and triggers a lookup.
            cityId = profile.getLocation();
            if (cityId <= 0) {
                locateCurrentCity();
            }

            // A number flag of 1 locks both company fields, so validateAndSave then checks the
            // stored values.
            if (AppPrefs.getNumberAuthenticateFlag(AppPrefs.getUserId()) == 1) {
                companyAddressEdit.setEnabled(false);
                companyNameEdit.setEnabled(false);
            }
        } else {
            // With no stored profile, the city is still looked up so that cityId can be filled.
            locateCurrentCity();
        }
    }

    private void locateCurrentCity() {
        ReverseGeoLocator geoLocator = new ReverseGeoLocator(this);
        // The first two entries of the stored location go to the locator, and the result is
        // delivered to a listener that holds this activity.
        double[] location = AppPrefs.getLocation();
        geoLocator.locateAddress(location[0], location[1], new PersonalInfoLoadListener(this));
    }

    @Override
    public void onBackPressed() {
        // With no edits, back finishes at once. Otherwise a dialog asks first, and its yes and no
        // buttons each get a listener that holds this activity.
        if (!hasUnsavedChanges()) {
            finish();
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.sure_to_quit_edit_profile).setPositiveButton
                    (R.string.yes, new PersonalBaseInfoCommitListener(this)).setNegativeButton(R.string.no, new PersonalBaseInfoExitListener(this)).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                onBackPressed();
                break;
            case R.id.btn_title_right_text:
                validateAndSave();
                break;
        }
    }

    private boolean hasUnsavedChanges() {
        if (profile == null) {
            return false;
        } else {
            // Each field is trimmed before the comparison, so added trailing spaces alone do not
            // count as an edit. A difference in any one of the three fields is enough.
            return !companyNameEdit.getText().toString().trim().equals(profile.getCompanyName()) ||
                !companyAddressEdit.getText().toString().trim().equals(profile.getCompanyAddress()) ||
                !landlineEdit.getText().toString().trim().equals(profile.getLandlines());
        }
    }

    final void validateAndSave() {
        // The checks run in order, and the first one that fails shows its alert and returns
        // without saving. Name and address must be non-empty. The landline may be blank, but any
        // text in it must pass isLandlineNumber.
        if (TextUtils.isEmpty(companyNameEdit.getText().toString())) {
            UiUtils.showAlertDialog(getString(R.string.alert_company_name_invalidate), this);
            return;
        } else if (TextUtils.isEmpty(companyAddressEdit.getText().toString())) {
            UiUtils.showAlertDialog(getString(R.string.alert_company_address_invalidate), this);
            return;
        } else if (!TextUtils.isEmpty(landlineEdit.getText().toString()) && !ValidationUtil.isLandlineNumber(landlineEdit.getText().toString())) {
            UiUtils.showAlertDialog(getString(R.string.alert_land_line_invalidate), this);
            return;
        }
        submitInfo();
    }

    private void loadBaseInfo() {
        new PersonalBaseInfoCheckTask(this, this).execute();
    }

    private void submitInfo() {
        // The task gets this activity as both context and owner, with the loading and failure
        // string ids.
        new PersonalBaseInfoSaveTask(this, this, R.string.loading, R.string.fail_register, false, true, false).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PLACE_REQUEST_CODE:
                    if (data != null) {
                        // The city id arrives as a string extra and is parsed, so "12" gives
                        // cityId 12. Both values are read only on RESULT_OK with a non-null
                        // intent.
                        cityId = Integer.valueOf(data.getStringExtra("city_id"));
                        placeIndex = data.getIntArrayExtra("index_place");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so that MobclickAgent records each visible period of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
