/*
 * Lets the user pick a start and an end city with two CityPicker widgets and submits the route
 * through SubscribeTask. Every submit copies the picked city ids into startCityCode and
 * endCityCode, requires both cities at depth 2 or deeper, and refuses when the user already has 15
 * or more flagged focus lines stored locally. In select mode the add button gives way to a
 * change/cancel pair, the start picker is preset from pendingId, and SubmitCallback reports the
 * outcome. The mode setters and setPendingId must be called before the view is built, since
 * onCreateView and onActivityCreated read them.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import app.confirm.City;
import app.model.AppPrefs;
import app.model.FocusLine;
import app.region.CityRepository;
import app.util4.UiUtils;

public class AddSubscribeFragment extends Fragment implements View.OnClickListener {
	
	private View rootView;
	private Button addButton;
	private Button cancelButton;
	private Button changeButton;

  Button startCityButton;
  Button endCityButton;

  CityPicker startCityPicker;
  CityPicker endCityPicker;

  /**
   * Filled by updateCityCodes; a null selection leaves the previous value in place.
   */
  int startCityCode;
  int endCityCode;
	
	ChangeListener changeListener = null;
	private boolean selectMode = false;
  /**
   * City number that presets the start picker in select mode.
   */
  private int pendingId;

  private SubmitCallback submitCallback = null;
  private ViewGroup buttonLayout;
  private boolean routeMode = false;
  
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	
	  // Runs after onCreateView, so the buttons, layout and picker used here already exist.
	  if (selectMode) {
      addButton.setVisibility(View.GONE);
      buttonLayout.setVisibility(View.VISIBLE);

      City city = CityRepository.getInstance(getActivity()).queryCityByNumber(pendingId);
      startCityPicker.setCity(city);
    }
	}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    rootView = inflater.inflate(R.layout.fragment_add_subscribe, null);
    
    addButton = (Button) rootView.findViewById(R.id.btn_add);
    // routeMode is read only here, so calling setRouteMode after the view exists does not change
    // the label.
    if (routeMode) {
    	addButton.setText("设置配货路线");
    }
    addButton.setOnClickListener(this);
    startCityButton = (Button) rootView.findViewById(R.id.btn_start_city);
    endCityButton = (Button) rootView.findViewById(R.id.btn_end_city);

    // 建立起点城市选择器
    startCityPicker = (CityPicker) startCityButton.getTag();
    startCityPicker = new CityPicker(getActivity(), new AddSubscribeStartCityPickListener(this));
    startCityPicker.resetToRoot();
    startCityButton.setTag(startCityPicker);
    ((ViewGroup) rootView.findViewById(R.id.ll_start_city_picker_holder)).addView(startCityPicker.getContainer());

    startCityButton.setOnClickListener(new AddSubscribeStartCityClickListener(this));

    endCityPicker = (CityPicker) endCityButton.getTag();
    endCityPicker = new CityPicker(getActivity(), new AddSubscribeEndCityPickListener(this));
    endCityPicker.setLevelMask((byte) 2);
    endCityButton.setTag(endCityPicker);
    ((ViewGroup) rootView.findViewById(R.id.ll_end_city_picker_holder)).addView(endCityPicker.getContainer());
    endCityButton.setOnClickListener(new AddSubscribeEndCityClickListener(this));

    buttonLayout = (ViewGroup) rootView.findViewById(R.id.ll_choice);
    cancelButton = (Button) buttonLayout.findViewById(R.id.btn_cancel);
    changeButton = (Button) buttonLayout.findViewById(R.id.btn_change);
    changeButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    return rootView;
  }

  protected void updateCityCodes() {
    City startCity = startCityPicker.getSelectedCity();
    City endCity = endCityPicker.getSelectedCity();

    if (startCity != null) {
      startCityCode = Integer.valueOf(startCity.getId());
    }
    if (endCity != null) {
      endCityCode = Integer.valueOf(endCity.getId());
    }
  }
  
  public void setPendingId(int pendingId) {
    this.pendingId = pendingId;
  }
  
  public void setSubmitCallback(SubmitCallback callback) {
  	this.submitCallback = callback;
  }
  
  public void setSelectMode(boolean selectMode) {
  	this.selectMode = selectMode;
  }

  public boolean isRouteMode() {
    return routeMode;
  }

  public void setRouteMode(boolean routeMode) {
    this.routeMode = routeMode;
  }

  protected boolean validateCities() {
    boolean result = true;

    final City startCity = startCityPicker.getSelectedCity();
    final City endCity = endCityPicker.getSelectedCity();

    // The else-if shows at most one alert: a bad start city hides any problem with the end city,
    // e.g. with neither city selected only the start alert appears.
    if (startCity == null || Integer.valueOf(startCity.getDeep()) < 2) {
      UiUtils.showAlertDialog(getString(R.string.error_no_start_city), getActivity());
      result = false;
    } else if (endCity == null || Integer.valueOf(endCity.getDeep()) < 2) {
      UiUtils.showAlertDialog(getString(R.string.error_no_end_city), getActivity());
      result = false;
    }

    return result;
  }

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
		case R.id.btn_title_left_img:
			getActivity().finish();
			break;

		case R.id.btn_add:
			submit();
			break;
			
		case R.id.btn_cancel:
			// Cancel reports false only in select mode with a callback set; otherwise the click
			// does nothing.
			if (selectMode && submitCallback != null) {
				submitCallback.onSubmit(false);
			}
			break;
			
		case R.id.btn_change:
			if (selectMode) {
				// The callback gets true as soon as validation passes and the task is started, not
				// when the request finishes.
				if (submit() && submitCallback != null) {
					submitCallback.onSubmit(true);
				}
			}
			break;

		default:
			break;
		}
	}
	
	private boolean submit() {
		boolean result = false;
		
	  // Refreshing the codes first means the fields hold the current picks when submitRequest
	  // hands this fragment to SubscribeTask.
	  updateCityCodes();
	  if (validateCities()) {
	    if (hasTooManySubscriptions()) {
	      UiUtils.showAlertDialog(getString(R.string.error_count_out_of_range), getActivity());
	    } else {
	    	submitRequest();
	    	result = true;
	    }
	  }
		
		return result;
	}

  public void setChangeListener(ChangeListener l) {
    changeListener = l;
  }

  private boolean hasTooManySubscriptions() {
    boolean result = false;

    ContentResolver resolver = getActivity().getContentResolver();
    // Counts local FocusLine rows owned by the current user with _flag 1; at 15 or more the submit
    // is blocked.
    Cursor cursor = resolver.query(FocusLine.CONTENT_URI, null,
        "_owner_id=? AND _flag=?",
        new String[] {"" + AppPrefs.getUserId(), "" + 1},
        null);

    // A null cursor leaves the result false, so the limit is not enforced and the submit goes
    // ahead.
    if (cursor != null) {
      result = cursor.getCount() >= 15;
      cursor.close();
    }

    return result;
  }

  private void submitRequest() {
    new SubscribeTask(AddSubscribeFragment.this, getActivity(),
      R.string.loading, R.string.fail_refresh, false, true, false).execute();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The paired onResume/onPause calls let the analytics SDK track time spent on this screen.
    MobclickAgent.onResume(getActivity());
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(getActivity());
  }

  /**
   * 配货回调
   */
  public interface SubmitCallback {
  	/**
  	 * done is true after a change passes submit and false after cancel.
  	 */
  	void onSubmit(boolean done);
  }
  
  public interface ChangeListener {
    void onChanged(boolean success);
  }
}
