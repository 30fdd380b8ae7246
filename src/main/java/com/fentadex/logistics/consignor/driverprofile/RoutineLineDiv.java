/*
 * Shows a numbered list of routes, each a start and end city, inside a vertical container inflated
 * from a layout. setRoutineLines rebuilds the whole list on each call. It creates one
 * RoutineLineItem per entry and passes it its position and whether more rows follow. Each item
 * turns its two city codes into full names through CityManager and indents its divider unless it
 * is the last row. RoutineLine holds the codes as parsed by Gson.
 */
package com.fentadex.logistics.consignor.driverprofile;

import com.lorvonix.lib.util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.StartEndView;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib_mock.MockInt;

import java.util.List;

public class RoutineLineDiv extends LinearLayout {
    private LinearLayout lineContainer;

    public RoutineLineDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_routine_line, this);

        setOrientation(VERTICAL);
        lineContainer = (LinearLayout) findViewById(R.id.line_container);
    }

    public void setRoutineLines(List<RoutineLine> routineLines) {
        // Clears the previous rows first, so repeated calls replace the list rather than append to
        // it.
        lineContainer.removeAllViews();
        // A null or empty list hides the whole view instead of leaving an empty frame, and a later
        // non-empty call makes it visible again.
        if (routineLines == null || routineLines.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        for (int index = 0; index < routineLines.size(); index++) {
            RoutineLineItem lineItem = new RoutineLineItem(getContext());
            // The flag is false only for the final entry: with three routes, items 0 and 1 get
            // true and item 2 gets false.
            lineItem.bind(routineLines.get(index), index, index != (routineLines.size() - 1));
            lineItem.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
            lineContainer.addView(lineItem);
        }
    }

    public static class RoutineLineItem extends FrameLayout {

        private SquareTextView indexView;
        private StartEndView routeView;
        private View divider;

        public RoutineLineItem(Context context) {
            this(context, null);
        }

        public RoutineLineItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            inflate(context, R.layout.item_routine_line, this);
            indexView = (SquareTextView) findViewById(R.id.tv_index);
            routeView = (StartEndView) findViewById(R.id.sev_routine_line);
            divider = findViewById(R.id.v_routine_line);
        }

        public void bind(RoutineLine routineLine, int index, boolean isShowDivider) {
            // Positions are shown one-based, so index 0 displays as 1.
            indexView.setText(String.valueOf(index + 1));
            String begin = CityManager.getInstance(getContext()).getFullName(routineLine.startCityCode, ",");
            String end = CityManager.getInstance(getContext()).getFullName(routineLine.endCityCode, ",");
            routeView.setStartText(begin).setEndText(end);
            LayoutParams layoutParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
            // The divider stays visible in both cases and only its left margin changes: 10dp for
            // inner rows and 0 for the last, so the last divider spans the full width.
            layoutParams.leftMargin = isShowDivider ?
                    DensityUtil.dpToPx(getContext(), 10.0F) : 0;
            divider.setLayoutParams(layoutParams);
        }
    }

    public static class RoutineLine {
        /**
         * Gson fills these fields from the JSON keys "start" and "end".
         */
        @SerializedName("start")
        @MockInt(value = 110104)
        public int startCityCode;
        @SerializedName("end")
        @MockInt(value = 110103)
        public int endCityCode;
    }
}
