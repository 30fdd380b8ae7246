package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 装货时间选择：左列选日期（今天起三天），右列选时段。今天只列出尚未结束的时段，
 * 所以右列的序号不一定等于 TIME_SLOTS 中的序号。
 */
public class LoadTimePicker {

    /**
     * Every label holds the shown text before "(" and the hours inside it.
     */
    public static final String[] TIME_SLOTS = {"全天(00:00-24:00)", "上午(06:00-12:00)",
            "下午(12:00-18:00)", "晚上(18:00-24:00)"};
    /**
     * Hour at which each slot of TIME_SLOTS ends.
     */
    private static final int[] SLOT_END_HOURS = {24, 12, 18, 24};
    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};

    public interface OnTimeSelectedListener {
        /**
         * dayIndex indexes getDates() and getDayValues(); slotIndex indexes getTimeSlots().
         */
        void onTimeSelected(LoadTimePicker picker, int dayIndex, int slotIndex);
    }

    private final Activity activity;
    private final List<String> dates = new ArrayList<String>();
    private final long[] dayValues = new long[DAY_NAMES.length];
    private final List timeSlots = new ArrayList();
    private int selectedDay = 0;
    private OnTimeSelectedListener listener;

    private int textSize = 16;
    private int highlightColor = 0xFFFF7E00;
    private int dividerColor = 0xFFDDDDDD;
    private int itemColor = 0xFF333333;
    private int secondaryColor = 0xFF888888;
    private int titleColor = 0xFF333333;

    public LoadTimePicker(Activity activity) {
        this.activity = activity;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        for (int i = 0; i < DAY_NAMES.length; i++) {
            dayValues[i] = day.getTimeInMillis();
            dates.add(DAY_NAMES[i] + "(" + format.format(day.getTime()) + ")");
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        selectDay(0);
    }

    /**
     * Labels of the days, e.g. "明天(06-13)".
     */
    public List<String> getDates() {
        return dates;
    }

    /**
     * Midnight of each day in getDates(), in milliseconds.
     */
    public long[] getDayValues() {
        return dayValues;
    }

    /**
     * The slots offered for the selected day, labels taken from TIME_SLOTS.
     */
    public List getTimeSlots() {
        return timeSlots;
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
    }

    /**
     * itemColor for the time slots, secondaryColor for the days not selected.
     */
    public void setItemColors(int itemColor, int secondaryColor) {
        this.itemColor = itemColor;
        this.secondaryColor = secondaryColor;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    private void selectDay(int dayIndex) {
        selectedDay = dayIndex;
        timeSlots.clear();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < TIME_SLOTS.length; i++) {
            // Today offers only the slots that have not ended yet.
            if (dayIndex > 0 || SLOT_END_HOURS[i] > hour) {
                timeSlots.add(TIME_SLOTS[i]);
            }
        }
    }

    public void show() {
        final Dialog dialog = new Dialog(activity, R.style.NobackDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_load_time_picker, null);
        ((TextView) view.findViewById(R.id.tv_picker_title)).setTextColor(titleColor);
        view.findViewById(R.id.view_picker_divider).setBackgroundColor(dividerColor);

        ListView dayList = (ListView) view.findViewById(R.id.lv_load_days);
        final ListView slotList = (ListView) view.findViewById(R.id.lv_load_slots);
        dayList.setDivider(new ColorDrawable(dividerColor));
        dayList.setDividerHeight(1);
        slotList.setDivider(new ColorDrawable(dividerColor));
        slotList.setDividerHeight(1);

        final TextAdapter dayAdapter = new TextAdapter(dates, true);
        final TextAdapter slotAdapter = new TextAdapter(timeSlots, false);
        dayList.setAdapter(dayAdapter);
        slotList.setAdapter(slotAdapter);
        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectDay(position);
                dayAdapter.notifyDataSetChanged();
                slotAdapter.notifyDataSetChanged();
            }
        });
        slotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelected(LoadTimePicker.this, selectedDay, position);
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private class TextAdapter extends BaseAdapter {
        private final List items;
        private final boolean days;

        TextAdapter(List items, boolean days) {
            this.items = items;
            this.days = days;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        activity.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setText(String.valueOf(items.get(position)));
            if (days) {
                textView.setTextColor(position == selectedDay ? highlightColor : secondaryColor);
            } else {
                textView.setTextColor(itemColor);
            }
            return textView;
        }
    }
}
