package com.fentadex.logistics.consignor.cargo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * 发货表单的一行：图标、标题、内容、箭头和勾选框（R.layout.item_cargo_field）。
 */
public class CargoItemView {

    /**
     * MODE_SELECT shows the value at the end of the row, MODE_INPUT right after the label.
     */
    public static final int MODE_SELECT = 0;
    public static final int MODE_INPUT = 1;

    public final View rootView;
    public final ImageView iconView;
    public final TextView labelView;
    public final TextView valueView;
    public final ImageView arrowView;
    public final CheckBox checkBox;

    private View.OnClickListener itemClickListener;

    public CargoItemView(View rootView, boolean showLabel, boolean showArrow, boolean showIcon) {
        this.rootView = rootView;
        iconView = (ImageView) rootView.findViewById(R.id.cargo_item_icon);
        labelView = (TextView) rootView.findViewById(R.id.cargo_item_label);
        valueView = (TextView) rootView.findViewById(R.id.cargo_item_value);
        arrowView = (ImageView) rootView.findViewById(R.id.cargo_item_arrow);
        checkBox = (CheckBox) rootView.findViewById(R.id.cargo_item_check);
        setLabelVisible(showLabel);
        arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with a check box toggles it on a tap anywhere in the row.
                if (checkBox.getVisibility() == View.VISIBLE) {
                    checkBox.toggle();
                }
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    public void setLabel(Context context, String label, int colorRes) {
        labelView.setText(label);
        labelView.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setLabelVisible(boolean visible) {
        labelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setValue(Context context, String value, int colorRes) {
        valueView.setText(value);
        valueView.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setHint(Context context, String hint, int colorRes) {
        valueView.setHint(hint);
        valueView.setHintTextColor(context.getResources().getColor(colorRes));
    }

    public void setMode(int mode) {
        valueView.setGravity((mode == MODE_INPUT ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows the check box of the row with the given state.
     */
    public void setChecked(boolean checked) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(checked);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
