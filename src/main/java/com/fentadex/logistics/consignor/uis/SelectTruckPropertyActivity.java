/*
 * Lets the user choose one or more truck lengths and one truck type from two tag grids, then
 * returns the choice to the caller. initData builds a TagAdapter for each grid and marks tags as
 * selected from comma-separated intent extras, capped by the max-count extras; lengths that are
 * not presets become extra selected tags. A click flips the selected flag on a SelectableData item
 * and refreshes the adapter, and the custom-length dialog inserts new selected tags. On confirm,
 * the selected lengths are joined with commas and the selected type text is mapped to its code.
 * While the keyboard is up, the confirm button is hidden and the scroll margin shrinks.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.ui.TruckLengthInputDialog;
import com.fentadex.logistics.consignor.common.ui.KeyBoardListenActivity;

import truckcode.CodeMap;
import truckcode.TruckTypeCodes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择车型
 */
public class SelectTruckPropertyActivity extends KeyBoardListenActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SelectTruckPropertyActivity";
    private static final String SEPARATOR = ",";
    private static final String MAX_LENGTH_MESSAGE_FORMAT = "车长最多选择%d个";
    private static final int DEFAULT_MAX_TRUCK_LENGTH_COUNT = 3;
    /**
     * Shared type table: its values are the tag texts shown in the type grid, and keyOf turns the
     * chosen text back into a code for the result.
     */
    private static CodeMap<Integer, String> truckTypeMap = TruckTypeCodes.getTruckTypeMap();

    private XwTitlebar titleBar;
    private Button confirmButton; // 确认按钮
    private ExpandGridView lengthGrid; // 车长
    private ExpandGridView typeGrid; // 车型
    private View rootView;
    private ScrollView scrollView;

    /**
     * A fixed-size list from Arrays.asList; TagAdapter copies it into its own ArrayList, so
     * inserting custom tags never touches this list.
     */
    private List<String> lengthOptions;
    private TagAdapter lengthAdapter; // 车长适配器
    private TagAdapter typeAdapter; // 车型适配器

    /**
     * Upper bounds on selections, replaced from intent extras in initData; lengths allow several,
     * types one.
     */
    private int maxLengthCount = DEFAULT_MAX_TRUCK_LENGTH_COUNT;
    private int maxTypeCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_truck_property);

        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle(getString(R.string.truck_property));
        titleBar.setLeftBack(this);
        titleBar.setRightVisibility(View.GONE);

        lengthGrid = (ExpandGridView) findViewById(R.id.grid_truck_length);
        typeGrid = (ExpandGridView) findViewById(R.id.grid_truck_type);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        rootView = findViewById(R.id.root_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        confirmButton.setOnClickListener(this);
        typeGrid.setOnItemClickListener(this);
        lengthGrid.setOnItemClickListener(this);
        registerKeyboardListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        String truckLengthStr = intent.getStringExtra("arg_truck_lengths");
        maxLengthCount = intent.getIntExtra("arg_max_truck_length_count", DEFAULT_MAX_TRUCK_LENGTH_COUNT);
        maxTypeCount = intent.getIntExtra("arg_max_truck_type_count", 1);

        lengthOptions = Arrays.asList(getResources().getStringArray(R.array.truck_lengths_array_simple));
        lengthAdapter = new TagAdapter(lengthOptions);

        if (!TextUtils.isEmpty(truckLengthStr)) {
            String[] split = truckLengthStr.split(SEPARATOR);
            // Only the first maxLengthCount entries are read: with entries a,b,c,d and a limit of
            // 3, d is ignored.
            int selectNum = split.length > maxLengthCount ? maxLengthCount : split.length;
            // processed[i] records which entries matched a preset tag, so the second pass adds
            // only the rest; an unmatched value listed twice becomes two tags.
            boolean[] processed = new boolean[selectNum];
            for (int i = 0; i < selectNum; i++) {
                SelectableData selectableData = lengthAdapter.findByData(split[i]);
                if (selectableData != null) {
                    selectableData.setSelected(true);
                    processed[i] = true;
                }
            }
            // 不在预置列表中的车长作为新标签加入
            for (int i = 0; i < selectNum; i++) {
                if (!processed[i]) {
                    addLengthTag(split[i]);
                }
            }
        }

        lengthGrid.setAdapter(lengthAdapter);
        lengthAdapter.notifyDataSetChanged();

        // Type tags are built from the map's values, in the order the map returns them.
        typeAdapter = new TagAdapter(truckTypeMap.values());

        String truckTypeStr = intent.getStringExtra("arg_truck_type_codes");
        // Entries are matched against the tag text, and an entry that matches no tag is ignored.
        if (!TextUtils.isEmpty(truckTypeStr)) {
            String[] split = truckTypeStr.split(SEPARATOR);
            int selectNum = split.length > maxTypeCount ? maxTypeCount : split.length;
            for (int i = 0; i < selectNum; i++) {
                SelectableData selectableData = typeAdapter.findByData(split[i]);
                if (selectableData != null) {
                    selectableData.setSelected(true);
                }
            }
        } else {
            // With no extra, the first type starts selected, which gives onItemClick and onClick a
            // current type to read at index 0.
            typeAdapter.getItems().get(0).setSelected(true);
        }

        typeGrid.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the grid is told apart by the parent's view id.
        switch (parent.getId()) {
            case R.id.grid_truck_length:
                SelectableData accessData = lengthAdapter.getItems().get(position);
                // Counted before any change, so it is the number selected before this click.
                int selectedSize = lengthAdapter.getSelectedItems().size();

                // The 其他 tag never toggles itself; it only opens the custom-length dialog, and
                // only below the limit, because the tag that dialog adds arrives already selected.
                if (TextUtils.equals("其他", accessData.getData())) {
                    if (selectedSize >= maxLengthCount) {
                        showToast(String.format(MAX_LENGTH_MESSAGE_FORMAT, maxLengthCount));
                    } else {
                        showCustomLengthDialog();
                    }
                } else {
                    // Deselecting is always allowed, but selecting needs room: with a limit of 3
                    // and 3 already selected, a fourth click shows the limit toast.
                    if (accessData.isSelected()) {
                        accessData.setSelected(false);
                        lengthAdapter.notifyDataSetChanged();
                    } else {
                        if (selectedSize < maxLengthCount) { // 车长准许多选，车型单选
                            accessData.setSelected(true);
                            lengthAdapter.notifyDataSetChanged();
                        } else {
                            showToast(String.format(MAX_LENGTH_MESSAGE_FORMAT, maxLengthCount));
                        }
                    }

                }
                break;

            case R.id.grid_truck_type:
                SelectableData clickedData = typeAdapter.getItems().get(position);
                // Types are single-select: the click moves the one selected flag from the former
                // tag to the clicked one.
                SelectableData formerData = typeAdapter.getSelectedItems().get(0);

                // Clicking the tag that is already selected does nothing, so this branch never
                // clears the type.
                if (!clickedData.equals(formerData)) {
                    formerData.setSelected(false);
                    clickedData.setSelected(true);
                    typeAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    private void showCustomLengthDialog() {
        TruckLengthInputDialog customLengthDialog = new TruckLengthInputDialog(this);

        customLengthDialog.setListener(new TruckLengthInputDialog.OnInputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, float truckLength) {
                dialog.dismiss();
                // The float from the dialog is formatted into tag text and added as a selected
                // length tag.
                addLengthTag(app.util4.ChineseCurrencyFormatter.formatNumber(truckLength));
            }
        });

        customLengthDialog.show();
    }

    /**
     * Inserts the tag, already selected, at size - 1 so it lands before the last tag: with 5 tags
     * it goes to index 4, and the old last tag moves to index 5. An empty list is left as is. No
     * limit is checked here; callers cap the count.
     */
    private void addLengthTag(String str) {
        List<SelectableData> items = lengthAdapter.getItems();

        // 插在最后一项之前
        int insertPosition = items.size() - 1;
        if (insertPosition >= 0) {
            items.add(insertPosition, new SelectableData(str, true));
            lengthAdapter.notifyDataSetChanged();
        }
    }

    private void showToast(String content) {
        Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Set on the confirm button; it returns RESULT_OK only when at least one length is selected.
     */
    @Override
    public void onClick(View v) {
        List<SelectableData> selectedLength = lengthAdapter.getSelectedItems();
        List<SelectableData> selectedType = typeAdapter.getSelectedItems();

        if (selectedLength.size() == 0) {
            showToast("请选择车长");
        } else {
            Intent result = new Intent();
            StringBuilder lengthResult = new StringBuilder();

            // Each length is followed by a comma, and then the last comma is deleted: selected a
            // and b build "a,b," which becomes "a,b".
            for (SelectableData data : selectedLength) {
                lengthResult.append(data.getData()).append(SEPARATOR);
            }

            result.putExtra("data_truck_lengths", lengthResult
                    .deleteCharAt(lengthResult.lastIndexOf(SEPARATOR)).toString());

            // The first selected type is returned both as its text and, through keyOf, as its
            // code.
            String data = selectedType.get(0).getData();
            result.putExtra("data_truck_type", data);
            result.putExtra("data_truck_type_code", truckTypeMap.keyOf(data));

            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Returns the root_view that initViews assigns before it calls registerKeyboardListener.
     */
    @NonNull
    @Override
    protected View getLayoutRoot() {
        return rootView;
    }

    @Override
    protected void onKeyboardHeightChanged(int height) {
        // While the keyboard shows, the confirm button is hidden and the scroll view's bottom
        // margin drops to the spacing dimension.
        confirmButton.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.spacing);
        scrollView.setLayoutParams(lp);
    }

    @Override
    protected void onKeyboardHidden() {
        // When the keyboard hides, the button returns and the bottom margin goes back to the
        // height_btn_confirm dimension.
        confirmButton.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.height_btn_confirm);
        scrollView.setLayoutParams(lp);
    }

    /**
     * Keeps selection state in its SelectableData items; callers change flags or the list through
     * getItems and then call notifyDataSetChanged, and getView draws each tag from that state.
     */
    static class TagAdapter extends BaseAdapter {

        List<SelectableData> items = new ArrayList<SelectableData>();

        /**
         * Each string becomes an unselected tag; a null list gives an empty adapter.
         */
        public TagAdapter(List<String> values) {
            if (values != null) {
                for (String string : values) {
                    SelectableData data = new SelectableData(string, false);
                    items.add(data);
                }
            }
        }

        /**
         * Linear search by exact text that returns the first match, or null if none matches.
         */
        public SelectableData findByData(String data) {
            for (SelectableData d : items) {
                if (d.getData().equals(data)) {
                    return d;
                }
            }
            return null;
        }

        /**
         * Returns the live list rather than a copy; this is how addLengthTag inserts tags and the
         * click handlers flip flags.
         */
        public List<SelectableData> getItems() {
            return items;
        }

        /**
         * Built fresh on each call in grid order, so its size and first element reflect the
         * current flags.
         */
        public List<SelectableData> getSelectedItems() {
            List<SelectableData> selectedItems = new ArrayList<>();
            for (SelectableData data : items) {
                if (data.isSelected()) {
                    selectedItems.add(data);
                }
            }
            return selectedItems;
        }

        public void addItem(SelectableData data) {
            items.add(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView tagView;
            // A recycled view is reused as is; its text, background and color are all reset below.
            if (view != null) {
                tagView = (TextView) view;
            } else {
                // 使用这种方式，布局文件中的基础属性（符合）会生效
                tagView = (TextView) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_tag, viewGroup, false);
            }
            SelectableData data = items.get(i);
            tagView.setText(data.getData());
            // Selected tags get the pressed border and orange_yellow text; every other tag gets
            // the plain border and tag text color, so a reused view loses its old styling.
            if (data.isSelected()) {
                tagView.setBackgroundResource(R.drawable.round_border_pressed);
                tagView.setTextColor(tagView.getContext().getResources().getColor(R.color.orange_yellow));
            } else {
                tagView.setBackgroundResource(R.drawable.round_border);
                tagView.setTextColor(tagView.getContext().getResources().getColor(R.color.text_color_truck_tag));
            }
            return tagView;
        }
    }

    static class SelectableData implements Serializable {

        String data = "";
        boolean isSelected;

        public SelectableData(String data, boolean isSelected) {
            this.data = data;
            this.isSelected = isSelected;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Equality is by text alone and ignores the selected flag, so in the type handler two tags
         * with the same text count as the same selection.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SelectableData) {
                SelectableData that = (SelectableData) obj;
                return obj == this || that.data.equals(this.data);
            }
            return false;
        }

        @Override
        public String toString() {
            return "SelectableData{" +
                    "data='" + data + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
