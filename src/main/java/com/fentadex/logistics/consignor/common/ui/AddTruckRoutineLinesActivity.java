/*
 * Lets the user choose a start city and an end city with two CityPicker widgets and returns the
 * pair to the caller as a route line. Each picker's container goes into its own holder view, and
 * the picker is kept in its button's tag. The start picker can be preset from the defaultStart
 * extra, while the end picker gets level mask 2. Pressing add reads the selected codes, checks
 * that both cities have a deep of at least 2, and only then finishes with RESULT_OK.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import app.confirm.City;
import app.region.CityRepository;
import app.util4.UiUtils;

public class AddTruckRoutineLinesActivity extends CommonActivity implements View.OnClickListener {

    private int startCityId;
    private int endCityId;

    Button startCityButton;
    Button endCityButton;

    CityPicker startCityPicker;
    CityPicker endCityPicker;

    /**
     * Stays -1 when the extra is missing; only positive values preset the start picker.
     */
    private int defaultStartId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_truck_routine_line);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.add_lines));
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);

        defaultStartId = getIntent().getIntExtra("defaultStart",-1);

        startCityButton = (Button) findViewById(R.id.btn_start_city);
        endCityButton = (Button) findViewById(R.id.btn_end_city);

        startCityPicker = (CityPicker) startCityButton.getTag();
        startCityPicker = new CityPicker(this,new AddRoutineLinesStartSelectListener(this));
        startCityPicker.resetToRoot();

        if(defaultStartId >0){
            City defaultNode = CityRepository.getInstance(this).queryCityByNumber(defaultStartId);

            // If no city matches the number, the picker stays at its root.
            if(defaultNode!=null){
                startCityPicker.setCity(defaultNode);
            }
        }
        startCityButton.setTag(startCityPicker);

        ((ViewGroup) findViewById(R.id.ll_start_city_picker_holder)).addView(startCityPicker.getContainer());

        startCityButton.setOnClickListener(new AddRoutineLinesStartClickListener(this));

        endCityPicker = (CityPicker) endCityButton.getTag();
        endCityPicker = new CityPicker(this,new AddRoutineLinesEndSelectListener(this));
        endCityPicker.setLevelMask((byte) 2);
        endCityPicker.resetToRoot();
        endCityButton.setTag(endCityPicker);

        ((ViewGroup) findViewById(R.id.ll_end_city_picker_holder)).addView(endCityPicker.getContainer());

        endCityButton.setOnClickListener(new AddRoutineLinesEndClickListener(this));
    }

    /**
     * If a picker has nothing selected, its id keeps its earlier value (0 at first), but
     * validateCities then rejects the click, so that value is never returned.
     */
    protected void readSelectedCityIds() {

        City startCity = startCityPicker.getSelectedCity();
        City endCity = endCityPicker.getSelectedCity();
        if (startCity != null) {
            startCityId = Integer.valueOf(startCity.getCode());
        }
        if (endCity != null) {
            endCityId = Integer.valueOf(endCity.getCode());
        }

    }

    protected boolean validateCities() {

		City startCity = startCityPicker.getSelectedCity();
		City endCity = endCityPicker.getSelectedCity();
		// Both cities need a deep of 2 or more; the start city is checked first, so only one alert
		// appears per click.
		if (startCity==null||Integer.valueOf(startCity.getDeep()) < 2) {
			UiUtils.showAlertDialog(getString(R.string.error_no_start_city),
					this);
		} else {
			if (endCity==null||Integer.valueOf(endCity.getDeep()) < 2) {
				UiUtils.showAlertDialog(getString(R.string.error_no_end_city),
						this);
			} else {
				return true;
			}
		}
		return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img: finish(); break;
            case R.id.btn_add: {
                readSelectedCityIds();
                if (validateCities()) {
                    returnSelectedLine();
                }
                break;
            }
        }
    }

    private void returnSelectedLine() {
        String startId = "" + startCityId;
        String endId = "" + endCityId;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The result is the two codes joined by a hyphen: start 101 and end 202 give "101-202".
        bundle.putString("line",startId+"-"+endId);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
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
