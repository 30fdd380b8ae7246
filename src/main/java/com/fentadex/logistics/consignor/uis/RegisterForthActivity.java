/*
 * Completing the company profile: this page loads the stored profile into the edit fields and
 * starts ProfileRefreshTask. When no usable city is stored, it reverse-geocodes the saved
 * location. A save that passes validation runs SaveInfoTask. Activity results either close the
 * page with RESULT_OK or record a city chosen in the picker.
 */
package com.fentadex.logistics.consignor.uis;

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
import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

import app.util4.UiUtils;
import app.util4.ValidationUtil;
import app.provider.AccountStore;
import app.model.AppPrefs;
import app.model.UserProfile;

/**
 * Page for completing the company profile. It cannot be left with the back key, and a valid save
 * goes through SaveInfoTask.
 */
public class RegisterForthActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Request code for the city picker; onActivityResult reads city_id and index_place only for
	 * this code.
	 */
	private static final int REQUEST_CITY_PICKER = 4;

	EditText companyNameEdit;
	EditText companyAddressEdit;
	EditText landlinesEdit;

	/**
	 * -1 until a profile location or a picker result provides a city.
	 */
	int cityId = -1;

	long userId;

    /**
     * Picker index positions, replaced as a whole by the picker result.
     */
    int[] cityIndexPlace = {0, 0, 0};

    boolean fromMain = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fullfill_personal_info);
        // Extras are read first, then views are created, then filled, and a refresh is requested
        // last, because fillExistingInfo writes into the edits created by initViews.
        readIntentExtras();
		initViews();
		fillExistingInfo();
		refreshProfile();
	}

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromMain = intent.getBooleanExtra("fromMain", false);
    }

    private void initViews() {
		TextView titleView = ((TextView) this.findViewById(R.id.tv_title));
		// The back button is hidden, matching the disabled back key, so the page can only be left
		// by saving.
		findViewById(R.id.btn_title_left_img).setVisibility(View.GONE);
		this.companyAddressEdit = (EditText) this.findViewById(R.id.et_company_address);
		this.companyNameEdit= (EditText) this.findViewById(R.id.et_company_name);
		this.landlinesEdit = (EditText) this.findViewById(R.id.et_landlines);

		titleView.setText(this.getString(R.string.my_profile));
		((Button) this.findViewById(R.id.btn_save)).setOnClickListener(this);
        UiUtils.hideKeyboard(this, findViewById(R.id.btn_title_right_text));
	}

	protected void fillExistingInfo() {
		UserProfile p = AccountStore.getInstance().queryById(this, AppPrefs.getUserId());
		if (p != null) {
            companyNameEdit.setText(p.getCompanyName());
			companyAddressEdit.setText(p.getCompanyAddress());
			this.landlinesEdit.setText(p.getLandlines());
			cityId = p.getLocation();
            // A stored location of zero or below counts as missing and triggers reverse geocoding,
            // as does a missing profile.
            if (cityId <= 0) {
                locateCurrentCity();
            }
		} else {
            locateCurrentCity();
        }
	}

    private void locateCurrentCity() {
        double[] loc = AppPrefs.getLocation();
        new ReverseGeoLocator(this).locateAddress(loc[0], loc[1],
                new CityLocatedCallback(this));
    }

    // 此页面屏蔽返回键
    @Override
	public void onBackPressed() {

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_save:
            this.validateAndSubmit();
            break;
        case R.id.btn_title_left_img:
            finish();
        }

    }

    private void validateAndSubmit() {
        if (TextUtils.isEmpty(companyNameEdit.getText().toString())) {
            UiUtils.showAlertDialog(this.getString(R.string.alert_company_name_invalidate), this);
        } else if (TextUtils.isEmpty(companyAddressEdit.getText().toString())) {
            UiUtils.showAlertDialog(this.getString(R.string.alert_company_address_invalidate), this);
        } else if (!TextUtils.isEmpty(landlinesEdit.getText().toString()) && !ValidationUtil.isLandlineNumber(landlinesEdit.getText().toString())) {
            UiUtils.showAlertDialog(this.getString(R.string.alert_land_line_invalidate), this);
        } else {
            submitRegistration();
        }
    }

    private void refreshProfile() {
		new ProfileRefreshTask(this, this).execute(new Void[0]);
	}

    private void submitRegistration() {
		new SaveInfoTask(this, this, R.string.loading, R.string.fail_register, false, true, false).execute(new Void[0]);
	}

	final void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, ConsignorMainTabsActivity.class);
        startActivity(intent);
        // RESULT_OK is set before finish, so the activity that started this page gets the result.
        this.setResult(RESULT_OK);
        finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A successful result for request code 0 closes this page with RESULT_OK as well.
			case 0:
				this.setResult(RESULT_OK);
				this.finish();
				break;
			case REQUEST_CITY_PICKER:
				if (data != null) {
						// The city id comes back as a string; Integer.valueOf throws if it is
						// absent or not numeric.
						cityId = Integer.valueOf(data.getStringExtra("city_id"));
						cityIndexPlace = data.getIntArrayExtra("index_place");
				}
				break;
			}
		}
	}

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
