/*
 * Lets the user pick between one and four cargo entries from a list passed in by the caller, then
 * hands the picked entries to ShareCargoActivity for sharing. The activity owns the list view, a
 * hint text and a shake animation. Its nested adapter keeps the selected row positions and an
 * over-limit flag, and onItemClick reads that flag right after each toggle to recolor and shake
 * the hint. The extra bundle given to start is carried on to the share screen, and opening and
 * closing both skip the transition animation.
 */
package com.fentadex.logistics.consignor.cargo.blackboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.MyGoods;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBarPosition;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;
import com.lorvonix.lib.util.UiUtils;

import format.CargoFormatter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class SelectShareActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String PAGE_NAME = "send_driver_cargo";
    private static final String EXTRA_BUNDLE_TAG = "bundle_tag";
    private static final String EXTRA_CARGO_LIST = "myCargoList";
    private ListView cargoList;
    private SelectShareAdapter adapter;
    private TextView tipView;
    /**
     * Loaded once in onCreate and replayed on the hint each time a tap is refused for exceeding
     * the limit.
     */
    private Animation shakeAnimation;
    /**
     * Bundle received from start, kept so the share button can pass it on to ShareCargoActivity,
     * which adds its entrance key to it.
     */
    private Bundle extraBundle;
    /**
     * The share button needs at least MIN_CARGO_COUNT selected rows, and the adapter refuses any
     * selection beyond MAX_CARGO_COUNT.
     */
    private static final int MIN_CARGO_COUNT = 1;
    private static final int MAX_CARGO_COUNT = 4;

    /**
     * Passing 0, 0 to overridePendingTransition turns off the opening animation, and finish does
     * the same when closing, so the screen appears and disappears without a slide.
     */
    public static void start(Activity activity, ArrayList<MyGoods> goodsList, Bundle bundle) {
        Intent intent = new Intent(activity, SelectShareActivity.class);
        intent.putExtra(EXTRA_BUNDLE_TAG, bundle);
        intent.putParcelableArrayListExtra(EXTRA_CARGO_LIST, goodsList);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share);
        cargoList = findViewById(R.id.list_select_share);
        tipView = findViewById(R.id.share_cargo_tip_tv);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_y);
        findViewById(R.id.tv_share2wx).setOnClickListener(this);
        MainTabTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("货源");
        // The right-hand text button closes the screen, and the left button is hidden just below.
        titleBar.setTextButton(TitleBarPosition.Position.RIGHT, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setButtonVisible(TitleBarPosition.Position.LEFT,false);
        // Both extras come from start; the goods list fills the adapter, and its row positions
        // then index into this list.
        extraBundle = getIntent().getBundleExtra(EXTRA_BUNDLE_TAG);
        ArrayList<MyGoods> goodsList = getIntent().getParcelableArrayListExtra(EXTRA_CARGO_LIST);
        adapter = new SelectShareAdapter(this);
        adapter.setDatas(goodsList);
        cargoList.setOnItemClickListener(this);
        cargoList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // toggleSelection sets the adapter's over-limit flag before it is read here, so these
        // calls must stay in this order. When a fifth row is tapped with four already chosen,
        // nothing is selected, and the hint turns red and shakes; any accepted add or removal
        // restores the normal color.
        adapter.toggleSelection(position);
        if (adapter.isOverLimit()) {
            tipView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.red));
            tipView.startAnimation(shakeAnimation);
        } else {
            tipView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.textColorThirdary));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share2wx) {
            ArrayList<MyGoods> myGoodsArrayList = adapter.getSelectedGoods();
            // getSelectedGoods returns an empty list rather than null when nothing is picked, so
            // an empty selection reaches the toast through the size check.
            if (myGoodsArrayList == null || myGoodsArrayList.size() < MIN_CARGO_COUNT) {
                UiUtils.showToast(this, "请选择货源");
            } else {
                logSelectEvent();
                // Each getSelectedGoods call builds a new list from the current positions. The
                // share screen gets the rows in the order they were first selected, so its first
                // entry is the earliest still-selected row.
                ShareCargoActivity.startFromMultiple(this, adapter.getSelectedGoods(), extraBundle);
            }
        }
    }

    private void logSelectEvent() {
        // Logged as a tap under this page's name just before the share screen opens.
        LogHelper.commonLog().page(PAGE_NAME).elementId("send_driver_multiple").tap().enqueue();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Adds row selection on top of BaseListAdapter's data list. Positions are kept in a
     * CopyOnWriteArraySet, which drops duplicates and iterates in insertion order, so the
     * selection order is preserved.
     */
    static class SelectShareAdapter extends BaseListAdapter<MyGoods> {
        private CopyOnWriteArraySet<Integer> selectedPositions = new CopyOnWriteArraySet<>();
        /**
         * True only right after a refused add; every successful add or removal sets it back to
         * false.
         */
        private boolean overLimit;
        /**
         * Example: with rows 0, 1, 2 and 3 selected, tapping row 5 leaves the set at {0, 1, 2, 3}.
         */
        private static final int MAX_SELECTED = MAX_CARGO_COUNT;

        public SelectShareAdapter(Context context) {
            super(context);
        }

        // Selecting beyond MAX_SELECTED is refused and only flags overLimit
        public void toggleSelection(int position) {
            if (!selectedPositions.contains(position)) {
                if (selectedPositions.size() >= MAX_SELECTED) {
                    overLimit = true;
                    // Returning here skips notifyDataSetChanged, because the set did not change.
                    return;
                } else {
                    overLimit = false;
                    selectedPositions.add(position);
                }
            } else {
                overLimit = false;
                // The int is boxed to an Integer, so the set removes the matching value rather
                // than treating it as an index.
                selectedPositions.remove(position);
            }
            notifyDataSetChanged();
        }

        public boolean isOverLimit() {
            return overLimit;
        }

        /**
         * Maps each stored position to the adapter's data list in selection order; for example,
         * selecting row 2 and then row 0 yields [item 2, item 0].
         */
        public ArrayList<MyGoods> getSelectedGoods() {
            ArrayList<MyGoods> arrayList;
            if (selectedPositions.size() == 0) {
                arrayList = new ArrayList<>();
            } else {
                arrayList = new ArrayList<>();
                for (int p:selectedPositions) {
                    arrayList.add(getDatas().get(p));
                }
            }
            return arrayList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the checkbox is set from selectedPositions on every call
            // instead of keeping the state left by the previous row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_select_share, parent, false);
            }
            TextView startEnd = convertView.findViewById(R.id.tv_start_end);
            TextView time = convertView.findViewById(R.id.tv_time);
            TextView goodsProperties = convertView.findViewById(R.id.tv_goods_properties);
            TextView driversContacted = convertView.findViewById(R.id.tv_drivers_contacted);
            CheckBox selection = convertView.findViewById(R.id.cb_select);
            if (selectedPositions.contains(position)) {
                selection.setChecked(true);
            } else {
                selection.setChecked(false);
            }
            MyGoods goods = getItem(position);
            if (goods == null) {
                return null;
            }
            CityManager cityFormatter = CityManager.getInstance(getContext());
            String start = cityFormatter.getFullName(goods.getStart(), " ");
            String end = cityFormatter.getFullName(goods.getEnd(), " ");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(start);
            builder.append(" ");
            Drawable arrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_go);
            // Giving the drawable bounds from its intrinsic size lets the image span measure and
            // draw it. The span covers the whole two-character placeholder, so the arrow takes its
            // place between the start and end names.
            arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
            SpannableString arrowSpan = new SpannableString("--");
            VerticalImageSpan spannableImageSpan = new VerticalImageSpan(arrow);
            arrowSpan.setSpan(spannableImageSpan, 0, arrowSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(arrowSpan);
            builder.append(" ");
            builder.append(end);
            startEnd.setText(builder);
            time.setText(DateUtil.formatTime(goods.getManualTime()));
            goodsProperties.setText(CargoFormatter.formatGoodsProperties(
                    goods.getTruckLengthSet(), goods.getTruckType(), goods.getWeight(), goods.getVolume(), goods.getCargoName()
            ));
            int driverCount = goods.getContactedDriverCount();
            // With three contacted drivers, the text is " 3 " colored #fa871e followed by the
            // driver_contacted string colored #999999; a zero or negative count hides the view.
            if (driverCount > 0) {
                SpannableStringBuilder spanText = new SpannableStringBuilder();
                SpannableString prefix = new SpannableString(getContext().getString(R.string.driver_contacted));
                prefix.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString count = new SpannableString(String.format(" %s ", driverCount));
                count.setSpan(new ForegroundColorSpan(Color.parseColor("#fa871e")), 0, count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.append(count);
                spanText.append(prefix);
                driversContacted.setText(spanText);
                driversContacted.setVisibility(View.VISIBLE);
            } else {
                driversContacted.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
