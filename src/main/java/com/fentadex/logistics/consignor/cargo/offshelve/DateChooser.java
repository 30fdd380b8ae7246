package com.fentadex.logistics.consignor.cargo.offshelve;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of days under a tab; a tap picks a day and closes the list.
 */
public class DateChooser {

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(DateListSource.DateItem selectedDate);
    }

    private final PopupWindow popupWindow;
    private OnDismissListener onDismissListener;
    private OnDateSelectedListener onDateSelectedListener;

    public DateChooser(Activity activity, DateListSource source, ItemFormatter<DateListSource.DateItem, String> formatter) {
        final List<DateListSource.DateItem> items = source.getItems();
        List<String> labels = new ArrayList<>();
        for (DateListSource.DateItem item : items) {
            labels.add(formatter.format(item));
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(items.get(position));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
