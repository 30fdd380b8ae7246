/*
 * Builds the find-trucks search form: a start and an end CityPicker preset from the cities saved
 * in AppPrefs, plus truck length and type chosen from dictionary dialogs. The city buttons show
 * one picker and hide the other, and every resume collapses both. Search first passes two account
 * checks, then copies the selected cities into startCityCode and endCityCode, validates them and
 * starts FindTrucksActivity with the codes, truckLength and truckType as extras.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.FindTrucksActivity;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;

import java.util.ArrayList;

import app.auth.AuthStatusDialogs;
import app.util3.DictionaryTables;
import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;
import app.util4.UiUtils;

public class FindFragment extends Fragment implements View.OnClickListener {

  /**
   * With arguments present, a missing key defaults to true and hides the back button; with no
   * arguments at all the button stays visible.
   */
  private final static String HIDE_VIEW_KEY = "hideView";

  private int startCityCode = 0; // 起始城市
  private int endCityCode = 0;   // 终点城市
    
  protected String[] messageTypes;
  
  Button startCityButton;
  Button endCityButton;

  CityPicker startCityPicker;
  CityPicker endCityPicker;
  InputDialog lengthInputDialog;
  
  TextView truckLengthView;
  TextView truckTypeView;
  /**
   * These start at "-1" and -1 and are sent to FindTrucksActivity as they stand when search runs.
   */
  String truckLength="-1"; //车长
  int truckType = -1;// 车型
  
  /**
   * The public no-argument constructor lets the framework re-create the fragment; callers should
   * use newInstance so the arguments are set.
   */
  public FindFragment(){
  }
  
  public static FindFragment newInstance(boolean hide){
	  FindFragment fragment = new FindFragment();
	  Bundle bundle=new Bundle();
	  bundle.putBoolean(HIDE_VIEW_KEY, hide);
	  fragment.setArguments(bundle);
	  return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {

    final View rootView = inflater.inflate(R.layout.fragment_search, null);

    messageTypes = getActivity().getResources().getStringArray(R.array.msg_type);
    if(getArguments()!=null&&getArguments().getBoolean(HIDE_VIEW_KEY, true)){
    	rootView.findViewById(R.id.btn_title_left_img).setVisibility(View.GONE);
    }
    ((TextView) rootView.findViewById(R.id.tv_title)).setText("找车");
	rootView.findViewById(R.id.btn_title_left_img).setOnClickListener(this);
    startCityButton = (Button) rootView.findViewById(R.id.btn_start_city);
    endCityButton = (Button) rootView.findViewById(R.id.btn_end_city);
    truckLengthView = (TextView) rootView.findViewById(R.id.tv_truck_length);
    truckTypeView = (TextView) rootView.findViewById(R.id.tv_truck_type);

    // truck
    truckLengthView.setOnClickListener(this);
    truckTypeView.setOnClickListener(this);

    int startCityNumber = AppPrefs.getStartCityCode();
    // This local shadows the field of the same name and only presets the end picker; the field
    // itself is set later by loadCityCodes.
    int endCityCode = AppPrefs.getEndCityCode();

    // 建立起点城市选择器
    startCityPicker = new CityPicker(getActivity(), new FindStartCityPickListener(this));
    ((ViewGroup) rootView.findViewById(R.id.ll_start_city_picker_holder)).addView(startCityPicker.getContainer());
    // A saved code above 0 preselects that city, otherwise the start picker is reset to its root;
    // the end picker has no reset branch and is left as created when its code is 0.
    if (startCityNumber > 0) {
      City city = CityRepository.getInstance(getActivity()).queryCityByNumber(startCityNumber);
      startCityPicker.setCity(city);
    } else {
      startCityPicker.resetToRoot();
    }
    startCityButton.setOnClickListener(this);

    // 建立终点城市选择器
    endCityPicker = new CityPicker(getActivity(), new FindEndCityPickListener(this));
    endCityPicker.setLevelMask((byte) 14);
    ((ViewGroup) rootView.findViewById(R.id.ll_end_city_picker_holder)).addView(endCityPicker.getContainer());
    if (endCityCode > 0) {
      City city = CityRepository.getInstance(getActivity()).queryCityByNumber(endCityCode);
      endCityPicker.setCity(city);
    }
    endCityButton.setOnClickListener(this);

    Button searchButton = (Button) rootView.findViewById(R.id.btn_search);
    searchButton.setOnClickListener(this);

    return rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public void onResume() {
	  // Both pickers collapse on every resume, so a picker left open before leaving the screen is
	  // closed on return; the null checks cover pickers not yet built.
	  if (startCityPicker != null) {
		  startCityPicker.getContainer().setVisibility(View.GONE);
	  }
	  
	  if (endCityPicker != null) {
		  endCityPicker.getContainer().setVisibility(View.GONE);
	  }
	
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }
  
  protected boolean validateCities() {
    boolean result = true;

    final City startCity = startCityPicker.getSelectedCity();
    final City endCity = endCityPicker.getSelectedCity();

    // Start needs depth 2 or more while end accepts depth 1; only the first failure is alerted,
    // and the picker that failed is hidden.
    if (startCity == null || Integer.valueOf(startCity.getDeep()) < 2) {
      UiUtils.showAlertDialog(getString(R.string.error_no_start_city), getActivity());
      startCityPicker.hide();
      result = false;
    } else if (endCity == null || Integer.valueOf(endCity.getDeep()) < 1) {
      UiUtils.showAlertDialog(getString(R.string.alert_select_city_deep_end_city_province_required), getActivity());
      endCityPicker.hide();
      result = false;
    }

    return result;
  }

  /**
   * A null selection resets the code to 0 here, so a cleared picker never leaves an earlier city's
   * code behind.
   */
  protected void loadCityCodes() {
    City startCity = startCityPicker.getSelectedCity();
    City endCity = endCityPicker.getSelectedCity();
    
    if (startCity != null) {
      startCityCode = Integer.valueOf(startCity.getId());
    } else {
      startCityCode = 0;
    }
    
    if (endCity != null) {
      endCityCode = Integer.valueOf(endCity.getId());
    } else {
      endCityCode = 0;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 返回
      case R.id.btn_title_left_img:
        getActivity().finish();
        break;
      
      // 车长
      case R.id.tv_truck_length: {
    	// The same entries list goes to both the dialog and the select listener, so both see one
    	// ordering of options.
    	ArrayList entries = DictionaryTables.getStringEntries();
        new GoodsTypeDialog(getActivity(), "请选择车长", entries)
            .show(new FindTruckLengthSelectListener(this, entries),	new FindTruckLengthCancelListener(this), 4);
    	  break;
      }
      
      // 车型
      case R.id.tv_truck_type: {
    	ArrayList secondIntEntries = DictionaryTables.getSecondIntEntries();
        new GoodsTypeDialog(getActivity(), "请选择车型", secondIntEntries)
            .show(new FindTruckTypeSelectListener(this, secondIntEntries), new FindTruckTypeCancelListener(this), 4);
        break;
      }
      case R.id.btn_end_city: {
        startCityPicker.hide();
        endCityPicker.show(true, false);
        break;
      }
      case R.id.btn_start_city: {
        startCityPicker.show(true, false);
        endCityPicker.hide();
        break;
      }
      case R.id.btn_search: {
    	AuthStatusDialogs authStatusHelper = new AuthStatusDialogs(getActivity());

        // Either check returning false ends the search before any city is read.
        boolean authStatus = authStatusHelper.checkAuthentication();
        if (!authStatus) {
          break;
        }

        authStatus = authStatusHelper.checkApplyMemberOngoing();
        if (!authStatus) {
          break;
        }

        // Both pickers are opened before the codes are read; validateCities then hides whichever
        // one fails.
        startCityPicker.show(true, false);
        endCityPicker.show(true, false);

        loadCityCodes();

        if (validateCities()) {
          MobclickAgent.onEvent(getActivity(), "search_truck");
          
          Intent intent = new Intent();
          // FindTrucksActivity must read these same extra keys; the cities go as int codes and the
          // truck length as a string.
          intent.putExtra("start", startCityCode);
          intent.putExtra("end", endCityCode);
          intent.putExtra("truckLength",truckLength);
          intent.putExtra("truckType",truckType);
          
          intent.setClass(getActivity(), FindTrucksActivity.class);
          startActivity(intent);
        }

        break;
      }

      default:
        break;
    }
  }
}
