/*
 * Lets the user pick a start and an end city, plans a driving route between them with the Baidu
 * route search, and opens MileageSearchResultActivity with the distance and a fuel figure. Two
 * CityPicker widgets sit in the layout and are shown or hidden by the two city buttons. The search
 * button hides both pickers, copies the selected cities' codes into startCityId and endCityId, and
 * checks their depth. searchRoute then looks both cities up again by code to get their names and
 * coordinates. The start city and the fuel rate are restored from AppPrefs when the view is built,
 * and the rate the user typed is saved back when a route result is shown.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.uis.MileageSearchResultActivity;
import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;
import app.util4.ChineseCurrencyFormatter;
import app.util4.UiUtils;

import java.util.List;

public class MileageFragment extends Fragment implements OnClickListener {

    CityPicker endCityPicker;
    CityPicker startCityPicker;
    Button startCityButton;
    Button endCityButton;
    private EditText fuelSpeedInput;
    /**
     * Codes of the selected cities, written by loadCityIds on each search tap; 0 stands for no
     * selection.
     */
    private int startCityId = 0, endCityId = 0;
    /**
     * Set from the repository records in searchRoute and read later by showRouteResult, so a
     * result is labelled with the cities of the latest search.
     */
    private String startCityName;
    private String endCityName;
    ProgressDialog progressDialog = null;
    /**
     * Created on the first search and reused for every later one.
     */
    private RoutePlanSearch routePlanSearch;

    private int pickerState = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mileage, null);

        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        title.setText(getString(R.string.mileage_cal));

        rootView.findViewById(R.id.btn_title_left_img).setOnClickListener(this);

        startCityButton = (Button) rootView.findViewById(R.id.btn_start_city);
        endCityButton = (Button) rootView.findViewById(R.id.btn_end_city);

        fuelSpeedInput = (EditText) rootView.findViewById(R.id.et_fuel_cosume_speed);

        // set start city

        int startCityCode = AppPrefs.getStartCityCode();
        startCityPicker = new CityPicker(getActivity(), new StartAddressListener(this));
        ((ViewGroup) rootView.findViewById(R.id.ll_start_city_picker_holder))
                .addView(startCityPicker.getContainer());
        // A stored start code above 0 preselects that city; otherwise the picker starts at its top
        // level.
        if (startCityCode > 0) {
            City startCity = CityRepository.getInstance(getActivity()).queryCityByNumber(
                    startCityCode);
            startCityPicker.setCity(startCity);
        } else {
            startCityPicker.resetToRoot();
        }
        startCityButton.setOnClickListener(this);

        // set end city
        endCityPicker = new CityPicker(getActivity(), new EndAddressListener(this));
        endCityPicker.setLevelMask((byte) 14);

        ((ViewGroup) rootView.findViewById(R.id.ll_end_city_picker_holder))
                .addView(endCityPicker.getContainer());
        // The end picker gets no preset, so its button shows the input hint until a city is
        // chosen.
        endCityButton.setText(getString(R.string.hint_input_city));
        endCityButton.setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.btn_search)).setOnClickListener(this);
        float fuelSpeed = AppPrefs.getSpeedFee();
        // A saved rate of 0 or below leaves the field empty instead of showing 0.
        if (fuelSpeed > 0) {
            fuelSpeedInput.setText(ChineseCurrencyFormatter.formatNumber(fuelSpeed));
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // Both picker panels are collapsed whenever the fragment comes back, so a picker left open
        // is not shown again; the null checks guard fields that are set only in onCreateView.
        if (startCityPicker != null) {
            startCityPicker.getContainer().setVisibility(View.GONE);
        }
        if (endCityPicker != null) {
            endCityPicker.getContainer().setVisibility(View.GONE);
        }
        super.onResume();
        resetPickerState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Accepts the pair only when both selections exist and each has a depth of at least 2. The
     * start city is checked first, so with both missing only the start-city alert appears. Returns
     * false after showing one alert, or true with no dialog.
     */
    protected boolean isCitySelectionValid() {
        City startCity = startCityPicker.getSelectedCity();
        City endCity = endCityPicker.getSelectedCity();
        boolean isCitySelected = false;
        if (startCity != null && Integer.valueOf(startCity.getDeep()) >= 2) {
            if (endCity == null || Integer.valueOf(endCity.getDeep()) < 2) {
                // invalid selection
                UiUtils.showAlertDialog(getString(R.string.alert_select_city_deep_end_city),
                        getActivity());
            } else {
                isCitySelected = true;
            }
        } else {
            // invalid selection
            UiUtils.showAlertDialog(getString(R.string.error_no_start_city), getActivity());
        }

        return isCitySelected;
    }

    protected void loadCityIds() {
        City startCity = startCityPicker.getSelectedCity();
        City endCity = endCityPicker.getSelectedCity();
        if (startCity != null) {
            // The code is turned into an int here so that searchRoute can look the city up again
            // by number.
            startCityId = Integer.valueOf(startCity.getCode());
        } else {
            startCityId = 0;
        }
        if (endCity != null) {
            endCityId = Integer.valueOf(endCity.getCode());
        } else {
            endCityId = 0;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_city:
                startCityPicker.show(true, false);
                endCityPicker.hide();
                hideKeyboard();
                break;
            case R.id.btn_end_city:
                startCityPicker.hide();
                endCityPicker.show(true, false);
                hideKeyboard();
                break;
            case R.id.btn_search:
                startCityPicker.hide();
                endCityPicker.hide();
                // loadCityIds runs before the check and writes 0 for a missing selection.
                // searchRoute is reached only after isCitySelectionValid has accepted both
                // selections, so the ids it reads come from selected cities.
                loadCityIds();
                if (isCitySelectionValid()) {
                    searchRoute();
                }
                break;
            case R.id.btn_title_left_img:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void searchRoute() {

        // The cities are reloaded by code because the names and the coordinates for the plan nodes
        // come from these records.
        City startCity = CityRepository.getInstance(getActivity()).queryCityByNumber(startCityId);
        City endCity = CityRepository.getInstance(getActivity()).queryCityByNumber(endCityId);

        startCityName = startCity.getName();
        endCityName = endCity.getName();

        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        // Like the search object, the progress dialog is built once and shown again for each
        // search.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在计算...");
        }
        progressDialog.show();

        // The route is planned between the two cities' stored latitude and longitude points, not
        // between addresses.
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.from(PlanNode.withLocation(new LatLng(startCity.getLatitude(), startCity.getLongitude())));
        option.to(PlanNode.withLocation(new LatLng(endCity.getLatitude(), endCity.getLongitude())));
        routePlanSearch.drivingSearch(option);
        // A new MileageRouteResultListener holding this fragment is registered on every search.
        routePlanSearch.setOnGetRoutePlanResultListener(new MileageRouteResultListener(this));
    }

    protected void showRouteResult(DrivingRouteResult result) {
        // Only the first route line is used; a null or empty list shows an alert instead of
        // opening the result screen.
        List<DrivingRouteLine> lines = result.getRouteLines();
        if (lines != null && lines.size() > 0) {
            DrivingRouteLine line = lines.get(0);

            String startStr = startCityName;
            String endStr = endCityName;
            int dis = line.getDistance();
            int fuel = 0;
            // With an empty rate field, or one that is no number such as a lone ".", fuel stays 0
            // and the saved rate is left unchanged.
            if (!TextUtils.isEmpty(fuelSpeedInput.getText().toString())) {
                try {
                    float fuelRate = Float.parseFloat(fuelSpeedInput.getText().toString());
                    AppPrefs.setSpeedFee(fuelRate);
                    // fuelRate is a float, so the product is divided in floating point before
                    // rounding: a rate of 0.8 and a distance of 123456 give round(98.7648) = 99.
                    fuel = Math.round(fuelRate * dis / 1000);
                } catch (NumberFormatException e) {
                    fuel = 0;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("start", startStr);
            intent.putExtra("end", endStr);
            // This uses integer division, so 123456 becomes 123 and the fraction is dropped, while
            // fuel was computed from the full distance.
            intent.putExtra("distance", dis / 1000);
            intent.putExtra("fuel", fuel);
            intent.setClass(getActivity(), MileageSearchResultActivity.class);
            startActivity(intent);

        } else {
            UiUtils.showAlertDialog("可用路线为空！", getActivity());
        }
    }

    private void resetPickerState() {
        pickerState = 2;
    }
}
