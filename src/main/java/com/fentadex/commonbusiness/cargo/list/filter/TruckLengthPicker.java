/*
 * Shows the truck-length filter as a clickable label. A click calls setShown(true) on the
 * TruckLengthController bound to this view and marks the view selected. When a report page name is
 * set, the click also enqueues a tap event. The view implements the controller's SelectListener
 * and passes itself in, so a picked length returns through onTruckLengthSelected. That method
 * stores the length, relabels the view and forwards the pick to an optional outside listener. A
 * length of -1 means none chosen and shows the default label.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.lib.xiwei.common.statistics.LogBuilder;
import com.lib.xiwei.common.statistics.StatisticsManager;

/**
 * 车长选择
 *
 */

public class TruckLengthPicker extends AppCompatTextView implements TruckLengthController.SelectListener, FilterPopup.Clearable {
    private TruckLengthController lengthController;
    /**
     * Last length shown. -1.0F is the "no length" value that switches the label to the default
     * string; the field starts at 0 until set.
     */
    private float truckLength;
    private TruckLengthController.SelectListener selectListener;
    private String reportPageName;

    public TruckLengthPicker(Context context) {
        super(context);
        initView(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The view is handed to the controller both as itself and as its SelectListener. Every
        // constructor runs this, so each picker owns exactly one controller.
        lengthController = new TruckLengthController(this, this);
        lengthController.attachTo(this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lengthController.setShown(true);
                setSelected(true);
                // reportPageName is null until setReportPageName is called, so no statistics event
                // is sent before then or when it is empty.
                if (!TextUtils.isEmpty(reportPageName)) {
                    StatisticsManager.getInstance().enqueue(new LogBuilder().page(reportPageName)
                            .elementId("filter").tap().param("condition", "truck_length"));
                }
            }
        });
    }

    public void setTruckLength(float truckLength) {
        this.truckLength = truckLength;
        // The sentinel is compared exactly, which holds because callers pass the literal -1.0F.
        // For example 9.6F is formatted through TruckLengthController.format, while -1.0F shows
        // default_filter_truck_length.
        setText(truckLength == -1.0F ?
                getResources().getString(R.string.default_filter_truck_length) :
                TruckLengthController.format(truckLength));
    }

    public float getTruckLength() {
        return truckLength;
    }

    @Override
    public void onTruckLengthSelected(float length, String name) {
        this.truckLength = length;
        setText(length == -1.0F ?
                getResources().getString(R.string.default_filter_truck_length) :
                name);
        // Local state and label are updated first, so the outside listener, if any, sees
        // getTruckLength() already matching the new value.
        if (selectListener != null) {
            selectListener.onTruckLengthSelected(length, name);
        }
    }

    @Override
    public void clearSelection() {
        // Undoes only the selected highlight set on click; the chosen length and label stay as
        // they are.
        setSelected(false);
    }

    public void setReportPageName(String reportPageName) {
        this.reportPageName = reportPageName;
    }

    public void setOnTruckLengthSelectListener(TruckLengthController.SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
