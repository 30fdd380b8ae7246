package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉选择弹窗：在锚点下方列出选项，选中后关闭并通知监听者。弹出期间页面变暗。
 */
public class SpinnerPopup {

    public interface OnItemSelectedListener {
        void onItemSelected(View parent, int position);
    }

    private final Window window;
    private final ListView listView;
    private final PopupWindow popup;
    private OnItemSelectedListener listener;

    public SpinnerPopup(Context context, Window window) {
        this.window = window;
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(Color.WHITE);
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(1f);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
                popup.dismiss();
                if (listener != null) {
                    listener.onItemSelected(parent, position);
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the item as chosen without notifying the listener.
     */
    public void setSelection(int position) {
        listView.setItemChecked(position, true);
    }

    public void show(View anchor) {
        setDim(0.6f);
        popup.showAsDropDown(anchor);
    }

    private void setDim(float alpha) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
