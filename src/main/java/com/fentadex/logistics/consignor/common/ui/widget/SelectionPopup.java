/*
 * Shows a list of text choices as a grid inside a drop-down popup under an anchor view and reports
 * the chosen index. The constructors convert the selections into strings, and the PopupWindow with
 * its BorderView and grid is built lazily on first use by getPopup. showing tracks the requested
 * state, while onDismissed, reached from both the item-click and the popup-dismiss listeners,
 * keeps it in step with the window. Every dismissal, whether by item click, outside touch or
 * dismiss(), ends in exactly one onItemSelected call carrying selectedIndex.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util2.ScreenInfo;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

public class SelectionPopup {

    private Activity activity;
    private View anchorView;
    /**
     * Holds only strings: each selection is converted with toString when the popup is constructed.
     */
    private List items = new ArrayList();
    private ItemSelectedCallback callback;
    private NoScrollGridView gridView;
    private BorderView borderView;

    private SelectionAdapter adapter = new SelectionAdapter();

    /**
     * Created on first access through getPopup, so the anchor must be laid out by then because its
     * bounds are read.
     */
    private PopupWindow popup = null;
    private boolean showing = false;
    /**
     * Stays -1 until an item is clicked, and keeps the last clicked position across later
     * dismissals.
     */
    int selectedIndex = -1;
    private int radius = 0;
    /**
     * Also drives the adapter's padding math, which reads it on every getView call.
     */
    private int columnCount = 4;

    public interface ItemSelectedCallback {
        void onItemSelected(int index);
    }

    public interface SelectionCallback{
        void onSelected();
    }

    /**
     * Only a List or a String[] is accepted; any other type, or null, leaves the list empty, so
     * the grid shows no items.
     */
    public SelectionPopup(Activity activity, ItemSelectedCallback ic, View anchor, Object selections) {
        this.activity = activity;
        callback = ic;
        anchorView = anchor;
        items.clear();
        if (selections != null) {
            if (selections instanceof List) {
                for (Object obj : (List) selections) {
                    items.add(obj.toString());
                }
            } else if (selections instanceof String[]) {
                for (Object obj : (String[]) selections) {
                    items.add(obj.toString());
                }
            }
        }
    }

    /**
     * Package-private so SelectionPopupDismissListener can call it before onDismissed runs.
     */
    DismissCallback dismissCallback;

    public interface DismissCallback{
        void onDismissed();
    }

    public SelectionPopup(Activity activity, ItemSelectedCallback ic, View anchor, Object selections,DismissCallback dismissCallback)
    {
        this.activity = activity;
        callback = ic;
        anchorView = anchor;
        items.clear();
        if (selections != null) {
            if (selections instanceof List) {
                for (Object obj : (List) selections) {
                    items.add(obj.toString());
                }
            } else if (selections instanceof String[]) {
                for (Object obj : (String[]) selections) {
                    items.add(obj.toString());
                }
            }
        }

        this.dismissCallback = dismissCallback;
    }

    /**
     * 设置弹窗展示状态
     */
    public void setShowing(boolean showing) {
        if (showing) {
            show();
        } else {
            dismiss();
        }
    }

    private void show() {
        showing = true;
        // The first call builds the popup and captures the anchor's current bounds for the border
        // drawing.
        getPopup().showAsDropDown(anchorView);
    }

    public void toggle() {
        if (showing) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * showing is cleared first, so the onDismissed run triggered by the window dismissal goes
     * straight to the callback; getPopup here also builds the popup if it was never shown.
     */
    public void dismiss() {
        showing = false;
        if (getPopup() != null && getPopup().isShowing()) {
            getPopup().dismiss();
        }
    }

    private void createPopup() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        borderView = (BorderView) inflater.inflate(R.layout.layout_single_select_view, null);
        // set border view
        borderView.setAnchorRect(new Rect(anchorView.getLeft(), anchorView.getTop(),
                anchorView.getLeft() + anchorView.getWidth(), anchorView.getTop() + anchorView.getHeight()));
        borderView.setBackgroundColor(Color.WHITE);
        ScrollView sv = (ScrollView) borderView.findViewById(R.id.sv);
        gridView = (NoScrollGridView) borderView.findViewById(R.id.items_grid);
        bindGridView();

        popup = new PopupWindow(activity);
        // A transparent window background leaves only BorderView's white content visible.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(borderView);
        popup.setFocusable(true);
        popup.setOnDismissListener(new SelectionPopupDismissListener(this));
        gridView.requestFocus();
        sv.smoothScrollTo(0, 0);

        // Computed from a dimension resource and stored, but nothing else in this class reads it.
        radius = ScreenInfo.dipToPx(activity.getWindowManager(),
                (int) activity.getResources().getDimension(R.dimen.round_rect_default_radius));

    }

    /**
     * 处理弹窗关闭动作
     */
    protected void onDismissed() {
        if (showing) {
            boolean wasOpen = popup != null && popup.isShowing();
            dismiss();
            if (wasOpen) {
                return;
            }
        }
        if (callback != null) {
            callback.onItemSelected(selectedIndex);
        }
    }

    private PopupWindow getPopup() {
        if (popup == null) {
            createPopup();
        }
        return popup;
    }

    /**
     * Rebinds the adapter, column count and click listener to a different grid supplied by the
     * caller.
     */
    public void setGridView(NoScrollGridView lv) {
        gridView = lv;
        bindGridView();
    }

    /**
     * Column count is copied into the grid only here, so later setColumnCount calls need a new
     * bind to change the layout.
     */
    private void bindGridView() {
        gridView.setAdapter(adapter);
        gridView.setNumColumns(columnCount);
        gridView.setOnItemClickListener(new SelectionPopupItemClickListener(this));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Reads items, activity and columnCount from the enclosing popup.
     */
    class SelectionAdapter extends BaseAdapter {
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private int rowCount = 0;

        @Override
        public View getView(int position, View denotedView, ViewGroup parent) {
            updateRowCount();
            View view = null;
            view = LayoutInflater.from(activity).inflate(R.layout.list_selection_item, null);
            String item = (String) items.get(position);
            ((TextView) view.findViewById(R.id.tv_item)).setText(item);
            int bottom = 0;
            // Every cell gets 2 px right and bottom padding except the last column and last row.
            // Example with 4 columns and 6 items: rowCount is 2; position 3 gets bottom 2, right
            // 0; position 5 gets bottom 0, right 2.
            if (position / columnCount != rowCount - 1) {
                bottom = 2;
            }
            int right = 2;
            if (position % columnCount == columnCount - 1) {
                right = 0;
            }

            view.setPadding(0, 0, right, bottom);
            return view;
        }

        /**
         * Ceiling division of the item count by columns: 6 items in 4 columns gives 2 rows, 8
         * gives 2, and 0 gives 0.
         */
        private void updateRowCount() {
            int totalCount = getCount();
            if (totalCount % columnCount == 0) {
                rowCount = totalCount / columnCount;
            } else {
                rowCount = totalCount / columnCount + 1;
            }
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Affects the adapter's padding at once but the grid's columns only at the next bindGridView.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
