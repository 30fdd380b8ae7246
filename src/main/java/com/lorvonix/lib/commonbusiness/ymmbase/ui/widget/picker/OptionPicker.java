package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的单选列表：点一项即选中并关闭。
 */
public class OptionPicker {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, String item);
    }

    private final Activity activity;
    private final List<String> options;
    private int selection = -1;
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private float textSize = 16;
    private int highlightColor = 0xFFFF7E00;
    private int titleColor = 0xFF333333;
    private int dividerColor = 0xFFE5E5E5;
    private int itemColor = 0xFF333333;
    private OnOptionSelectedListener listener;

    public OptionPicker(Activity activity, List<String> options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * A TypedValue unit, e.g. 1 for sp.
     */
    public void setTextSizeUnit(int unit) {
        this.textSizeUnit = unit;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setSelection(int index) {
        this.selection = index;
    }

    /**
     * Colour of the selected option.
     */
    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    /**
     * Colour of the top line of the sheet.
     */
    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
    }

    /**
     * @param normalColor colour of the options
     * @param lightColor  colour of the lines between them
     */
    public void setItemColors(int normalColor, int lightColor) {
        this.itemColor = normalColor;
        this.dividerColor = lightColor;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(1);
        View topLine = new View(activity);
        topLine.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
        topLine.setBackgroundColor(titleColor);
        listView.addHeaderView(topLine, null, false);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(textSizeUnit, textSize);
                view.setTextColor(position == selection ? highlightColor : itemColor);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - 1;
                selection = index;
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionSelected(index, options.get(index));
                }
            }
        });
        dialog.setContentView(listView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
