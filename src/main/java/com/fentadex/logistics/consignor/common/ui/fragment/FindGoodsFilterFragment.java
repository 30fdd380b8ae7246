/*
 * Hosts a goods list as a child fragment under a filter bar of four pickers for start place, end
 * place, truck type and truck length, and keeps the title and a scope toggle in step with the
 * chosen cities. Picker callbacks in separate classes write startCityId and endCityId into
 * package-private fields, then call updateTitle and, for the start city, refreshScopeButton. On
 * each resume an InitRunnable posted 200 ms later seeds the start city from AppPrefs and refreshes
 * the title and the scope button. refresh() reloads the list and restarts a Handler loop that
 * loads scroll messages every five minutes while the fragment stays visible and resumed.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AutoScrollTextView;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

import java.util.ArrayList;
import java.util.List;

import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;

public class FindGoodsFilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Chooses whether refreshScopeButton calls switchToLocal or switchToNearby on the list, and
     * which suffix updateTitle adds for user type 1.
     */
    enum ScopeMode {
        local, surroundings
    }

    int selectedIndex = -1;
    /**
     * Both arrays are filled by loadTruckArrays before the pickers are built in onCreateView;
     * truckLengths holds codes that are turned into labels there.
     */
    String[] truckLengths;
    String[] truckTypes;
    /**
     * The callback classes look up their labels through this view, so they can only run after
     * onCreateView.
     */
    View rootView;
    private ScopeMode scope = ScopeMode.local;
    InputDialog inputDialog;
    PlacePickerPopup startPicker;
    private PlacePickerPopup endPicker;
    private SelectionPopup truckTypePicker;
    private SelectionPopup truckLengthPicker;
    AutoScrollTextView scrollMessageView;
    /**
     * Created lazily by getRefreshHandler; RefreshHandler uses this field directly, and it is set
     * before any message can be delivered.
     */
    private Handler refreshHandler;
    FindGoodsFragment goodsListFragment;
    /**
     * Numeric city codes set by the start and end selection callbacks; a startCityId of 0 makes
     * updateTitle show the generic title.
     */
    int startCityId;
    int endCityId;

    String selectedName;

    /**
     * Removing message 0 before sending it leaves exactly one queued, so repeated calls do not
     * start parallel polling loops.
     */
    public void refresh() {
        if (goodsListFragment != null) {
            goodsListFragment.refreshFromApp();
        }
        getRefreshHandler().removeMessages(0);
        getRefreshHandler().sendEmptyMessage(0);

    }

    private Handler getRefreshHandler() {
        if (this.refreshHandler == null) {
            refreshHandler = new RefreshHandler();
        }
        return refreshHandler;
    }

    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (isHidden()) {
                refreshHandler.removeMessages(0);
            } else if (isResumed()) {
                loadMessages();
                refreshHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
            } else {
                refreshHandler.removeMessages(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_x_find_goods, null);

        loadTruckArrays();
        // If the view is created again for the same fragment instance, the old child list is
        // removed before a new one is added to fl_container.
        if (goodsListFragment != null) {
            getChildFragmentManager().beginTransaction().remove(goodsListFragment).commit();
        }
        goodsListFragment = new FindGoodsFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fl_container, goodsListFragment)
                .commit();

        rootView.findViewById(R.id.tv_start).setOnClickListener(this);
        rootView.findViewById(R.id.tv_end).setOnClickListener(this);
        rootView.findViewById(R.id.tv_truck_length).setOnClickListener(this);
        rootView.findViewById(R.id.tv_truck_type).setOnClickListener(this);

        startPicker = new PlacePickerPopup(getActivity(),
                new StartSelectCallback(this), rootView
                .findViewById(R.id.tv_start),
                new StartCancelListener(this));

        startPicker.setLevel((byte) 6);

        // 终点选择控件
        endPicker = new PlacePickerPopup(getActivity(),
                new EndSelectCallback(this),
                rootView.findViewById(R.id.tv_end),
                new EndCancelListener(this));
        endPicker.setLevel((byte) 14);
        truckTypePicker = new SelectionPopup(getActivity(),
                new TruckTypeSelectListener(this), rootView
                .findViewById(R.id.tv_truck_type), truckTypes,
                new TruckTypeCancelListener(this));
        // 车长选择控件
        List<String> truckLengthList = new ArrayList<String>();
        // Turns codes into labels: "-1" becomes 不限, "0" becomes 其他, and any other code gets the 米
        // suffix, so "4.2" becomes "4.2米".
        for (String truckLengthCode : truckLengths) {
            if ("-1".equals(truckLengthCode)) {
                truckLengthList.add("不限");
            } else if ("0".equals(truckLengthCode)) {
                truckLengthList.add("其他");
            } else {
                truckLengthList.add(truckLengthCode + "米");
            }
        }
        truckLengthPicker = new SelectionPopup(getActivity(),
                new TruckLengthSelectListener(this), rootView
                .findViewById(R.id.tv_truck_length), truckLengthList,
                new ClearTruckLengthListener(this));

        rootView.findViewById(R.id.btn_title_left_img).setVisibility(
                View.GONE);
        // Only user type 1 gets a listener and a visible scope toggle.
        if (AppPrefs.getUserType() == 1) {
            TextView btn = (TextView) rootView
                    .findViewById(R.id.btn_title_right_text);
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
        }
        scrollMessageView = (AutoScrollTextView) rootView
                .findViewById(R.id.tv_scroll_message);
        scrollMessageView.setTextColor(Color.parseColor("#664c31"));
        return rootView;
    }

    protected void loadMessages() {
        new CityAlertTask(this, getActivity()).execute();
    }

    /**
     * The button names the mode the next tap switches to: local mode shows 周边 and surroundings
     * mode shows 本地. The list is switched only while goodsListFragment is resumed.
     * goodsListFragment must not be null here.
     */
    final void refreshScopeButton() {
        TextView btn = (TextView) rootView
                .findViewById(R.id.btn_title_right_text);
        btn.setVisibility(AppPrefs.getUserType() == 1 ? View.VISIBLE : View.INVISIBLE);
        if (scope == ScopeMode.local) {
            btn.setText("周边");
            if (goodsListFragment.isResumed()) {
                goodsListFragment.switchToLocal();
            }
        } else if (scope == ScopeMode.surroundings) {
            btn.setText("本地");
            if (goodsListFragment.isResumed()) {
                goodsListFragment.switchToNearby();
            }
        }
        City city = CityRepository.getInstance(getActivity()).queryCityByNumber(
                startCityId);
    }

    /**
     * With no start city the title is 货源信息. Otherwise it is the start city's name followed, for
     * user type 1, by the scope suffix (for example "X(本地)"). For other users it is followed by
     * "——" and the end city's name, but only when endCityId resolves to a city.
     */
    final void updateTitle() {
        TextView title = ((TextView) rootView.findViewById(R.id.tv_title));
        StringBuilder sb = new StringBuilder();
        if (startCityId == 0) {
            sb.append("货源信息");
        } else {
            sb.append(CityRepository.getInstance(getActivity()).queryCityByNumber(startCityId)
                    .getName());
            if (AppPrefs.getUserType() == 1) {
                if (scope == ScopeMode.local) {
                    sb.append("(本地)");
                } else if (scope == ScopeMode.surroundings) {
                    sb.append("(周边)");
                }
            } else {
                City city = CityRepository.getInstance(getActivity()).queryCityByNumber(
                        endCityId);
                if (city != null) {
                    sb.append("——");
                    sb.append(city.getName());
                }
            }
        }
        title.setText(sb.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // InitRunnable runs 200 ms later on this thread's looper, while the child list is shown
        // right away in this call.
        new Handler().postDelayed(new InitRunnable(this), 200);
        getChildFragmentManager().beginTransaction().show(goodsListFragment).commit();
    }

    private void loadTruckArrays() {
        truckLengths = getResources().getStringArray(
                R.array.truck_lengths_array_with_all);
        truckTypes = getResources()
                .getStringArray(R.array.trucks_type_with_all);
    }

    @Override
    public void onClick(View v) {
        // Each picker tap opens its popup, marks the tapped label selected and dismisses the other
        // three, so only one popup is open at a time. StartCancelListener clears the start label's
        // selected state again.
        switch (v.getId()) {
            case R.id.tv_start:
                startPicker.show(true, false);
                v.setSelected(true);
                endPicker.dismiss();
                truckLengthPicker.dismiss();
                truckTypePicker.dismiss();
                break;
            case R.id.tv_end:
                endPicker.show(true, false);
                v.setSelected(true);
                startPicker.dismiss();
                truckLengthPicker.dismiss();
                truckTypePicker.dismiss();
                break;
            case R.id.tv_truck_type:
                truckTypePicker.show(true);
                v.setSelected(true);
                startPicker.dismiss();
                endPicker.dismiss();
                truckLengthPicker.dismiss();
                break;
            case R.id.tv_truck_length:
                truckLengthPicker.show(true);
                v.setSelected(true);
                startPicker.dismiss();
                endPicker.dismiss();
                truckTypePicker.dismiss();
                break;
            case R.id.btn_title_right_text:
                scope = scope == ScopeMode.local ? ScopeMode.surroundings : ScopeMode.local;
                refreshScopeButton();
                updateTitle();
                break;
            default:
                break;
        }
    }

    /**
     * 客户端车型与平台车型转换
     */
    public int toTruckTypeCode(int vehicleType) {
        // Codes outside 1 to 6 return -1. Codes 1 to 3 map to themselves, 4 maps to 12, 5 to 9 and
        // 6 to 7.
        int truckTypeCode = -1;
        switch (vehicleType) {
            case 1:
                truckTypeCode = 1;
                break;
            case 2:
                truckTypeCode = 2;
                break;
            case 3:
                truckTypeCode = 3;
                break;
            case 4:
                truckTypeCode = 12;
                break;
            case 5:
                truckTypeCode = 9;
                break;
            case 6:
                truckTypeCode = 7;
                break;
        }
        return truckTypeCode;
    }

}
