/*
 * In-page panel for choosing truck lengths from the truck_lengths_array resource, plus typed
 * custom lengths; grid taps cap the choice at three. The caller places the panel via getRootView.
 * Grid taps go to LengthItemClickListener and CustomLengthCallback, which edit selectedPositions
 * and customValues directly. Entries below 1000 are indices into lengthOptions and larger ones are
 * keys into customValues, and getSelectedValues turns both back into strings. A third selection or
 * the OK button calls confirmSelection, which hides the panel and fires both listeners.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class TruckLengthPicker {

    public interface OnFinishListener {
        public void onFinish();
    }

    Activity activity;
    ViewGroup rootView;
    private NoScrollGridView gridView;
    private TextView titleView;
    /**
     * Insertion-ordered, so reported values follow the order of selection. It mixes option indices
     * with custom keys.
     */
    LinkedHashSet selectedPositions = new LinkedHashSet();
    List lengthOptions = new ArrayList();
    InputDialog lengthInputDialog;
    private Button preButton;
    LengthAdapter adapter = new LengthAdapter();
    OnSelectedListener selectedListener;
    private OnFinishListener finishListener;
    private Button okButton;

    /**
     * Last custom key handed out. Keys are pre-incremented, so the first is 1001; they stay apart
     * from option indices while the array has fewer than 1000 entries.
     */
    int nextCustomId = 1000;
    SparseArray customValues = new SparseArray();
    /**
     * Value reported for the "0" option when its index is selected. The dialog sets it, and a
     * blank entry or cancel resets it to "0".
     */
    String otherValue = "0";

    public interface OnSelectedListener {
        public void onSelected(List selected);
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Only visibility changes; the selection is left as it is.
     */
    public void setPanelVisible(boolean visible, boolean animate) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Anything but VISIBLE, including INVISIBLE, becomes VISIBLE.
     */
    public void toggleVisibility() {
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public TruckLengthPicker(Activity activity) {
        this(activity, null);
    }

    /**
     * Builds the panel at once. The listener may be null and is checked before each use.
     */
    public TruckLengthPicker(Activity activity, OnSelectedListener listener) {
        this.activity = activity;
        selectedListener = listener;
        initViews();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = (ViewGroup)inflater.inflate(R.layout.layout_truck_length_picker,
                                               null);
        gridView = (NoScrollGridView)rootView
                .findViewById(R.id.truck_length_select_grid_view);
        titleView = (TextView)rootView.findViewById(R.id.tv_title);
        titleView.setText("选车长（可多选）");
        preButton = (Button)rootView.findViewById(R.id.btn_pre_level);
        okButton = (Button)rootView.findViewById(R.id.btn_ok_check);
        preButton.setOnClickListener(new PanelCloseClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
        setupGrid();
    }

    public void dispatchSelected() {
        if (selectedListener != null) {
            selectedListener.onSelected(getSelectedValues());
        }
    }

    public void setGridView(NoScrollGridView grid) {
        gridView = grid;
        setupGrid();
    }

    /**
     * Reloads the options from resources each time a grid is attached. Selected positions are kept
     * as indices into the new list.
     */
    private void setupGrid() {
        lengthOptions = new ArrayList();
        String[] array = activity.getResources().getStringArray(
                R.array.truck_lengths_array);
        for (int i = 0; i < array.length; i++) {
            lengthOptions.add(array[i]);
        }

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new LengthItemClickListener(this));
    }

    class LengthAdapter extends BaseAdapter {

        public int getCount() {
            return lengthOptions == null ? 0 : lengthOptions.size();
        }

        public Object getItem(int position) {
            return lengthOptions == null ? null : lengthOptions.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.list_item_truck_length, null);
            String length = (String)lengthOptions.get(position);
            TextView text = (TextView)view.findViewById(R.id.tv_truck_length);
            // "0" is the placeholder for the typed "other" tile and gets the other label; real
            // lengths get the meter suffix.
            if ("0".equals(length)) {
                text.setText("其他");
            } else {
                text.setText(length + "米");
            }

            // Custom keys lie above the grid positions, so only option tiles can show as pressed.
            if (selectedPositions.contains(position)) {
                text.setBackgroundResource(R.drawable.bkg_truck_length_grid_pressed);
            } else {
                text.setBackgroundResource(R.drawable.bkg_truck_length_grid_normal);
            }
            return view;
        }
    }

    /**
     * Determine if the value is already included in selected or not.
     * 
     * @param value the value to look up
     * @return true if the value is already selected
     */
    final boolean containsValue(String value) {
        for (Iterator it = selectedPositions.iterator(); it.hasNext();) {
            int i = ((Integer)it.next()).intValue();
            // A custom key whose value is gone yields null from customValues and so never matches.
            if (i >= 1000) {
                if (value.equals(customValues.get(i))) {
                    return true;
                }
            } else {
                String text = (String)lengthOptions.get(i);
                if (value.equals(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the panel, reports the values and then signals finish. It is reached from OK and
     * whenever a third selection is made.
     */
    final void confirmSelection() {
        rootView.setVisibility(View.GONE);
        if (selectedListener != null) {
            selectedListener.onSelected(getSelectedValues());
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    public void notifyFinish() {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Example: selections {4, 1001}, where option 4 is "9.6" and custom 1001 is "13", give ["9.6",
     * "13"]. A selected "0" option yields otherValue instead, and a custom key with no stored
     * value is skipped.
     */
    public List getSelectedValues() {
        ArrayList list = new ArrayList();
        for (Iterator it = selectedPositions.iterator(); it.hasNext();) {
            int i = ((Integer)it.next()).intValue();
            if (i >= 1000) {
                String text = (String)customValues.get(i);
                if (text != null) list.add(text);
                continue;
            }
            if ("0".equals(lengthOptions.get(i))) {
                list.add(otherValue);
            } else {
                list.add(lengthOptions.get(i));
            }
        }
        return list;
    }

    /**
     * 移除指定长度
     */
    public void removeValue(String s) {
        if (!TextUtils.isEmpty(s) && lengthOptions.contains(s)) {
            int index = lengthOptions.indexOf(s);
            if (index >= 0 && index < lengthOptions.size()) {
                if (selectedPositions.contains(index)) {
                    selectedPositions.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        int customIndex = customValues.indexOfValue(s);

        if (customIndex != -1) {
            int customKey = customValues.keyAt(customIndex);
            if (selectedPositions.contains(customKey)) {
                selectedPositions.remove(customKey);
            }
            customValues.remove(customKey);
        }
    }

    /**
     * Replaces the selection from a comma-separated string. Known option texts select their index,
     * anything else becomes a new custom entry, and no three-item cap is applied. Example: "9.6,x"
     * selects the index of 9.6 plus a fresh custom key for x. An empty string still clears the
     * selection and notifies with an empty list, because split returns one empty element and
     * change is set for it too.
     */
    public void setSelectedValues(String selected) {
        selectedPositions.clear();
        String[] values = selected.split(",");
        boolean change = false;
        if (values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                String v = values[i];
                if (TextUtils.isEmpty(v)) {
                    // An empty value selects nothing.
                } else if (lengthOptions.contains(v)) {
                    int j = lengthOptions.indexOf(v);
                    selectedPositions.add(j);
                } else {
                    nextCustomId += 1;
                    selectedPositions.add(nextCustomId);
                    customValues.put(nextCustomId, v);
                }
                change = true;
            }
        }

        if (change) {
            adapter.notifyDataSetChanged();
            if (selectedListener != null) {
                selectedListener.onSelected(getSelectedValues());
            }
        }
    }

    /**
     * INVISIBLE counts as hidden and is switched to GONE as a side effect.
     */
    public boolean isShowing() {
        if (rootView.getVisibility() == View.VISIBLE) {
            return true;
        }

        // 判断如果是INVISIBLE状态，修正为GONE
        if (rootView.getVisibility() == View.INVISIBLE) {
            rootView.setVisibility(View.GONE);
        }

        return false;
    }
}
