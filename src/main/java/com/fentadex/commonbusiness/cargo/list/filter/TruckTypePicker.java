/*
 * Shows the truck-type filter as a clickable label. A click calls setShown(true) on the
 * TruckTypeController owned by this view, marks the view selected and, when a report page name is
 * set, enqueues a tap event. The view is also the controller's SelectListener, so a chosen type
 * returns through onTruckTypeSelected. That method stores the type, updates the label and forwards
 * it to an optional outside listener. Type -1 stands for no type chosen and shows the truck_type_3
 * string instead of a type name.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.lib.xiwei.common.statistics.LogBuilder;
import com.lib.xiwei.common.statistics.StatisticsManager;

/**
 * 车型选择
 *
 */

public class TruckTypePicker extends AppCompatTextView implements TruckTypeController.SelectListener, FilterPopup.Clearable {
    private TruckTypeController typeController;
    /**
     * Last type applied; -1 selects the truck_type_3 label, and the field is 0 until a type is set
     * or picked.
     */
    private int truckType;
    private TruckTypeController.SelectListener selectListener;
    private String reportPageName;

    public TruckTypePicker(Context context) {
        super(context);
        initView(context);
    }

    public TruckTypePicker(Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TruckTypePicker(Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        typeController = new TruckTypeController(this, this);
        // Each constructor runs this, so the picker and its controller are created together and
        // the picker is both the controller's view and its SelectListener.
        typeController.attachTo(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                typeController.setShown(true);
                setSelected(true);
                // Logging happens only after setReportPageName gives a non-empty page name; the
                // field is null by default.
                if (!TextUtils.isEmpty(reportPageName)) {
                    StatisticsManager.getInstance().enqueue(new LogBuilder().page(reportPageName)
                            .elementId("filter").tap().param("condition", "truck_type"));
                }
            }
        });
    }

    public void setTruckType(int type) {
        this.truckType = type;
        // Unlike the callback path, the name here comes from typeController.getTypeName(type), so
        // a type set in code is labelled by the controller's own naming.
        setText(type == -1 ?
                getResources().getText(R.string.truck_type_3) :
                typeController.getTypeName(type));
    }

    public int getTruckType() {
        return truckType;
    }

    @Override
    public void onTruckTypeSelected(int type, String name) {
        this.truckType = type;
        setText(type == -1 ?
                getResources().getText(R.string.truck_type_3) :
                name);
        // The label and field are updated before forwarding, so the listener can read
        // getTruckType() and get the new type.
        if (selectListener != null) {
            selectListener.onTruckTypeSelected(type, name);
        }
    }

    @Override
    public void clearSelection() {
        // Clears only the highlight set in onClick; the stored type and label are kept.
        setSelected(false);
    }

    public void setReportPageName(String reportPageName) {
        this.reportPageName = reportPageName;
    }

    public void setOnTruckTypeSelectListener(TruckTypeController.SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
