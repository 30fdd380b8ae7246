/*
 * Lets the user build a search filter from direction cities, a truck type and a truck length, then
 * returns it to the caller. Starting values arrive in the extras direction, truck_type and
 * truck_length. The search button sends back, with RESULT_OK, only the parts that are set. The
 * directions list backs a row of removable city buttons, and addDirection and removeDirection keep
 * that row and the placeholder text in step with it. onCreate must inject views before
 * loadArguments, because loadArguments already rebuilds the direction row.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import truck.TruckTypes;
import app.confirm.City;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AutoResizeLayout;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SetFriendFilterActivity extends CommonActivity implements View.OnClickListener {

    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView backButton;
    @ViewInject(id = R.id.tv_title)
    private TextView titleText;
    @ViewInject(id = R.id.ll_direction)
    private AutoResizeLayout directionLayout;
    @ViewInject(id = R.id.layout_item)
    private ViewGroup itemLayout;
    @ViewInject(id = R.id.layout_truck_type)
    private ViewGroup truckTypeLayout;
    @ViewInject(id = R.id.tv_truck_type)
    TextView truckTypeText;
    @ViewInject(id = R.id.btn_clear_filter)
    private Button clearButton;
    @ViewInject(id = R.id.btn_filter_search)
    private Button searchButton;
    @ViewInject(id = R.id.et_truck_length)
    private EditText truckLengthEdit;
    @ViewInject(id = R.id.tv_direction)
    private TextView directionText;

    CityPicker cityPicker;
    /**
     * truckTypes feeds the picker dialog, while the restored label is taken from oldTruckTypes at
     * the same index.
     */
    String[] truckTypes;
    private String[] oldTruckTypes;

    /**
     * -1 means no type has been chosen, and the search result leaves truck_type out in that case.
     */
    int truckTypeIndex = -1;

    /**
     * Untyped list of City objects, replaced by the direction extra when one is present.
     */
    ArrayList directions = new ArrayList();
    City pendingDirection;
    /**
     * Can become null from the intent; restoreFilter tests it with TextUtils.isEmpty, which
     * accepts null.
     */
    private String truckLength = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_friend_filter);
        FinalActivity.initInjectedView(this);
        loadArguments();
        setupViews();
        restoreFilter();
    }

    private void restoreFilter() {
        refreshDirectionVisibility();
        if (!TextUtils.isEmpty(truckLength)) {
            truckLengthEdit.setText(truckLength);
        }

        // A restored index is shown only if TruckTypes accepts it, and its label comes from the
        // old array; for example, index 3 shows oldTruckTypes[3]. Otherwise the placeholder prompt
        // is shown.
        if (truckTypeIndex != -1 && TruckTypes.isValidType(truckTypeIndex)) {
            truckTypeText.setText(oldTruckTypes[truckTypeIndex]);
        } else {
            truckTypeText.setText("点击选择车辆类型");
        }
    }

    private void setupViews() {
        titleText.setText("选择筛选条件");
        truckTypeLayout.setOnClickListener(this);
        cityPicker = new CityPicker(this, new FriendAutoSelectListener(this));
        cityPicker.setHubCallback(new FriendFilterConfirmListener(this));
        cityPicker.setLevelMask((byte) 2);
        cityPicker.resetToRoot();
        directionLayout.setRight2Left(true);
        ((ViewGroup) findViewById(R.id.ll_city_picker_holder)).addView(cityPicker.getContainer());
        itemLayout.setOnClickListener(new FriendFilterAddClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        Serializable dir = getIntent().getSerializableExtra("direction");
        if (dir != null) {
            directions = (ArrayList) dir;
        }

    }

    private void loadArguments() {
        truckTypes = getResources().getStringArray(R.array.trucks_type);
        oldTruckTypes = getResources().getStringArray(R.array.trucks_type_old);
        Intent intent = getIntent();
        if (intent != null) {
            Serializable dir = getIntent().getSerializableExtra("direction");
            if (dir != null) {
                directions = (ArrayList) dir;
            }
            truckTypeIndex = intent.getIntExtra("truck_type", -1);
            truckLength = intent.getStringExtra("truck_length");
        }
        // Called with null only to build the buttons for the restored list and set visibility;
        // nothing is added.
        addDirection(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.layout_truck_type:
                showTruckTypePicker();
                break;
            case R.id.btn_clear_filter:
                resetFilter();
                break;
            case R.id.btn_filter_search:
                // The result is built from the current widgets. The length comes from the edit
                // text, not the truckLength field. An empty direction list, an empty length or an
                // unset type leaves that extra out entirely.
                Intent intent = new Intent();
                if (directions != null && !directions.isEmpty()) {
                    intent.putExtra("direction", directions);
                }
                if (!TextUtils.isEmpty(truckLengthEdit.getText().toString())) {
                    intent.putExtra("truck_length", truckLengthEdit.getText().toString());
                }
                if (truckTypeIndex != -1) {
                    intent.putExtra("truck_type", truckTypeIndex);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Clears every part of the filter but does not finish, so the caller only sees the cleared
     * state if search is pressed afterwards.
     */
    private void resetFilter() {
        truckTypeIndex = -1;
        truckLengthEdit.setText("");
        truckTypeText.setText("点击选择车辆类型");
        cityPicker.resetToRoot();
        clearDirections();
    }

    private void showTruckTypePicker() {
        // Copies the string array into a list for ListPickerDialog; the selection and cancel
        // outcomes go to the two listener objects.
        ArrayList items = new ArrayList();
        for (String type : truckTypes) {
            items.add(type);
        }
        new ListPickerDialog(this, "请选择车型", items).show(new FilterTypeSelectListener(this), new FilterTypeCancelListener(this));
    }

    /**
     * Adds a city unless one with the same id is already present, then rebuilds all the buttons.
     * Example: with [A id 1], adding id 1 returns early with no rebuild, while adding id 2 appends
     * it and redraws two buttons, each set to remove its own city.
     */
    void addDirection(City pendingDirection) {
        if (pendingDirection != null) {
            for (int i = 0; i < directions.size(); i++) {
                if (((City) directions.get(i)).getId().equals(pendingDirection.getId()))
                    return;
            }
            directions.add(pendingDirection);

        }
        // Every button is recreated each time, so each remove listener holds the current City and
        // Button instance.
        directionLayout.removeAllViews();
        for (int i = 0; i < directions.size(); i++) {
            Button btn = new Button(this);
            final City city = ((City) directions.get(i));
            btn.setBackgroundResource(R.drawable.btn_city_hubs);
            btn.setText(((City) directions.get(i)).getName());
            btn.setOnClickListener(new DirectionRemoveClickListener(this, city, btn));
            directionLayout.addView(btn);
        }
        directionLayout.requestLayout();
        refreshDirectionVisibility();
    }

    /**
     * 删除已添加的地区
     */
    void removeDirection(City dir, View btn) {
        directionLayout.removeView(btn);
        // ArrayList.remove(Object) matches by equals, which finds the same City instance the
        // button holds.
        directions.remove(dir);
        // Same visibility rule as refreshDirectionVisibility, applied after removing one button
        // instead of rebuilding the row.
        if (directions.size() != 0) {
            (directionText).setVisibility(View.GONE);
            directionLayout.setVisibility(View.VISIBLE);
        } else {
            (directionText).setVisibility(View.VISIBLE);
            directionLayout.setVisibility(View.GONE);
        }
    }

    private void clearDirections() {
        directions.clear();
        directionLayout.removeAllViews();
        refreshDirectionVisibility();
    }

    private void refreshDirectionVisibility() {
        // The placeholder text replaces the button row when the list is null or empty.
        if (directions == null || directions.size() == 0) {
            (directionText).setVisibility(View.VISIBLE);
            directionLayout.setVisibility(View.GONE);
        } else {
            directionText.setVisibility(View.GONE);
            directionLayout.setVisibility(View.VISIBLE);
        }
    }
}
