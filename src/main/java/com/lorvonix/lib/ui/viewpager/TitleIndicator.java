/*
 * Draws a row of tabs for a ViewPager it is given, with a bar under the selected one. setup resets
 * state and merges ViewPagerParams over values read from XML attributes. It then inflates one tab
 * per PageInfo into a horizontal container and adds IndicatorStrip along the bottom. The owning
 * pager reports scroll offsets and selections through setScrollOffset, selectTab and
 * setScrollProgress. Tab clicks and focus go the other way, through setCurrentTab, which also
 * moves the pager. IndicatorStrip redraws the bar from currentTab and scrollOffset, so both must
 * be current before invalidate.
 */
package com.lorvonix.lib.ui.viewpager;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import color.ColorEvaluator;

public class TitleIndicator extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private static final float DEFAULT_STROKE_WIDTH = 4;
    private static final int DEFAULT_FOOTER_COLOR = 0xFFFFC445;
    private static final float DEFAULT_FOOTER_HEIGHT = 10;
    private float footerOffset;
    private IndicatorStrip indicatorStrip;
    private List<IndicatedViewPager.PageInfo> pageInfos;
    private LayoutInflater inflater;
    private Context context;
    private ViewPagerParams params;
    /**
     * Absolute pixel scroll of the pager as computed by IndicatedViewPager.onPageScrolled; the
     * strip compares it with the current page's start to shift the bar.
     */
    private int scrollOffset = 0;
    private Paint tabPaint;
    private Paint footerPaint;
    private Path footerPath = new Path();
    private int currentTab = 0;
    /**
     * Each tab view's id is this base plus its index, which onClick reverses to get the position.
     */
    private final int baseTabId = 0xffff00;
    /**
     * Reset to 0 in setup, so ids restart at the base whenever tabs are rebuilt.
     */
    private int tabIdCounter = 0;
    private int tabWidth = 0;
    private int footerColor;
    private ColorStateList textColor;
    private float footerTriangleHeight;
    /**
     * Fraction of a tab's width covered by the bar, from 0 to 1.
     */
    private float footerWidthPercent;
    private ViewPager viewPager;
    LinearLayout tabContainer;
    private int tabCount = 0;
    private float textSizeNormal;
    private float textSizeSelected;

    public TitleIndicator(Context context) {
        super(context);
        this.context = context;
    }


    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so that focus landing on the indicator can be handed on to its current tab in
        // onFocusChange.
        setFocusable(true);
        setOnFocusChangeListener(this);
        this.context = context;
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ui_common_TitleIndicator);
        footerColor = ta.getColor(R.styleable.ui_common_TitleIndicator_footerColor, DEFAULT_FOOTER_COLOR);
        textColor = ta.getColorStateList(R.styleable.ui_common_TitleIndicator_textColor);
        textSizeNormal = ta.getDimension(R.styleable.ui_common_TitleIndicator_textSizeNormal, 0);
        // The selected size falls back to the normal size when unset.
        textSizeSelected = ta.getDimension(R.styleable.ui_common_TitleIndicator_textSizeSelected, textSizeNormal);
        footerTriangleHeight =
                ta.getDimension(R.styleable.ui_common_TitleIndicator_footerTriangleHeight, DEFAULT_FOOTER_HEIGHT);
        // The attribute is a percent; e.g. 80 becomes 0.8, and values outside 0 to 100 are clamped
        // to 0 or 1 by the next line.
        footerWidthPercent = ta.getInt(R.styleable.ui_common_TitleIndicator_footerWidthPercent, 100) * 1.0f / 100;
        footerWidthPercent = Math.min(Math.max(footerWidthPercent, 0), 1);
        ta.recycle();
    }

    /**
     * Params override XML values only when set: a non-zero colour, a non-null colour list, a
     * positive size or percent; triangle height is taken even when 0.
     */
    private void applyParams(ViewPagerParams params) {
        if (params.getFooterColor() != 0) {
            this.footerColor = params.getFooterColor();
        }
        if (params.getTextColor() != null) {
            this.textColor = params.getTextColor();
        }
        if (params.getTextSizeNormal() > 0) {
            this.textSizeNormal = params.getTextSizeNormal();
        }
        if (params.getTextSizeSelected() > 0) {
            this.textSizeSelected = params.getTextSizeSelected();
        }
        if (params.getFooterTriangleHeight() >= 0) {
            this.footerTriangleHeight = params.getFooterTriangleHeight();
        }
        if (params.getFooterWidthPercent() > 0) {
            this.footerWidthPercent = params.getFooterWidthPercent();
        }
    }

    /**
     * Creates a fresh paint, tab container and strip on every setup, after removeAllViews has
     * detached the old ones.
     */
    private void initViews() {
        footerPaint = new Paint();
        footerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        footerPaint.setColor(footerColor);
        // 标题提示栏
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorStrip = new IndicatorStrip(context);
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    public synchronized void selectTab(int position) {
        // Skips work when the position is already current, which also ends the round trip when
        // setCurrentTab's own setCurrentItem reports the selection back.
        if (currentTab != position) {
            setCurrentTab(position);
            invalidate();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The bar is drawn by the strip, so it must redraw whenever the indicator does.
        indicatorStrip.invalidate();
    }

    public void setup(int defaultIndex, List<IndicatedViewPager.PageInfo> pageInfos, ViewPager vp, ViewPagerParams params) {
        // Clears old tabs and strip and resets the id counter and current tab; currentTab must be
        // 0 here because setCurrentTab deselects the child at the old index.
        removeAllViews();
        tabIdCounter = 0;
        currentTab = 0;
        this.params = params;
        applyParams(params);
        initViews();
        // 包含标题的容器
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tabContainer, layoutParams);
        viewPager = vp;
        this.pageInfos = pageInfos;
        // The strip divides its width by this count.
        tabCount = this.pageInfos.size();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, this.pageInfos.get(i)); // 将标题填充到容器中
        }
        // 分页下划线
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) footerTriangleHeight);
        // The strip is pinned to the bottom, only footerTriangleHeight tall, and added after the
        // container so it draws over it.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        addView(indicatorStrip, layoutParams);
        // An out-of-range default index leaves tab 0 selected.
        setCurrentTab(defaultIndex);
        invalidate();
    }

    void setTipsVisible(int position, boolean visible) {
        // getChildAt returns null for an out-of-range position, so an unknown tab is ignored, as
        // is a tab without a tips container.
        View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            View tipsContainer = tab.findViewById(R.id.tab_title_tips);
            if (tipsContainer != null) {
                if (visible) {
                    tipsContainer.setVisibility(VISIBLE);
                } else {
                    tipsContainer.setVisibility(GONE);
                }
            }
        }
    }

    private void addTab(int position, IndicatedViewPager.PageInfo viewInfo) {
        // Inflated without attaching, so it carries LinearLayout parameters from tabContainer,
        // which the cast before adding relies on.
        View tabView = inflater.inflate(R.layout.layout_ui_common_view_pager_indicator, tabContainer, false);
        TextView title = (TextView) tabView.findViewById(R.id.tab_title);
        RelativeLayout tipsContainer = (RelativeLayout) tabView.findViewById(R.id.tab_title_tips);
        View divider = tabView.findViewById(R.id.divider);
        // Hides the divider on the first tab so dividers appear only between tabs.
        divider.setVisibility(position == 0 ? GONE : VISIBLE);
        if (params.getDividerColor() != 0) {
            divider.setBackgroundColor(params.getDividerColor());
        }
        if (textColor != null) {
            title.setTextColor(textColor);
        }
        if (textSizeNormal > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        }
        title.setText(viewInfo.getTitle());
        title.setCompoundDrawablesWithIntrinsicBounds(viewInfo.getDrawableLeft(), viewInfo.getDrawableTop(),
                viewInfo.getDrawableRight(), viewInfo.getDrawableBottom());
        // A supplied tips view is shown at once; setCurrentTab hides it when its tab is selected.
        if (viewInfo.getTipsView() != null) {
            tipsContainer.addView(viewInfo.getTipsView());
            tipsContainer.setVisibility(VISIBLE);
        } else {
            tipsContainer.setVisibility(GONE);
        }
        tabView.setId(baseTabId + tabIdCounter++);
        tabView.setOnClickListener(this);
        ((LinearLayout.LayoutParams) tabView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        tabContainer.addView(tabView);
    }

    @Override
    public void onClick(View v) {
        if (params.isTabClickable()) {
            // Recovers the index from the id set in addTab; e.g. the third tab has id base + 2 and
            // yields 2.
            int position = v.getId() - baseTabId;
            // With gradient colours, the old tab is reset to the normal colour and the clicked one
            // gets the selected colour.
            if (params.isTextColorGradient()) {
                setTabTextColor(currentTab, params.getNormalTextColor());
                setTabTextColor(position, params.getSelectedTextColor());
            }
            setCurrentTab(position);
        }
    }

    private int getTabCount() {
        return tabContainer.getChildCount();
    }

    private synchronized void setCurrentTab(int index) {
        // Indices outside the tabs are ignored.
        if (index >= 0 && index < getTabCount()) {
            View oldSelected = tabContainer.getChildAt(currentTab);
            oldSelected.setSelected(false);
            setTabSelected(oldSelected, false);
            currentTab = index;
            View newSelected = tabContainer.getChildAt(currentTab);
            newSelected.setSelected(true);
            setTabSelected(newSelected, true);
            // Selecting a tab hides its tips view.
            View tips = newSelected.findViewById(R.id.tab_title_tips);
            tips.setVisibility(GONE);
            // currentTab is already updated, so when the pager reports this selection back through
            // selectTab it finds it equal and stops.
            viewPager.setCurrentItem(currentTab, false);
            invalidate();
        }
    }

    private void setTabSelected(View v, boolean selected) {
        TextView title = (TextView) v.findViewById(R.id.tab_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textSizeSelected : textSizeNormal);
    }

    @Override
    public void onFocusChange(View newFocus, boolean gainFocus) {
        // When the indicator itself gains focus, focus moves on to the current tab; when the view
        // gaining focus is one of the tabs, that tab is selected.
        if (newFocus == this && gainFocus) {
            // 当焦点取得到自己，且焦点为自己时
            if (getTabCount() > 0) {
                tabContainer.getChildAt(currentTab).requestFocus();
            }
        } else if (gainFocus) {
            int count = getTabCount();
            for (int i = 0; i < count; i++) {
                if (tabContainer.getChildAt(i) == newFocus) {
                    setCurrentTab(i);
                    return;
                }
            }
        }
    }

    /**
     * Draws only the bar; its own width, not the pager's, is split among the tabs.
     */
    class IndicatorStrip extends LinearLayout {

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // With 3 tabs, width 1080 and tab 2 selected but no scroll yet, offset 0 would give a
            // tab offset of -720 and draw the bar under tab 0; seeding it with the selected page's
            // start keeps the bar under tab 2.
            if (scrollOffset == 0 && currentTab != 0) {
                scrollOffset = (getWidth() + viewPager.getPageMargin()) * currentTab;
            }
        }

        public IndicatorStrip(Context context) {
            super(context);
            setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float tabOffset = 0;
            if (tabCount != 0) {
                // Tabs get equal shares, and the scroll beyond the current page's start is divided
                // by the tab count, since the bar moves one tab width per page width; integer
                // division drops fractions. E.g. width 1080, 3 tabs, tab 0, scrollOffset 540 give
                // tabWidth 360 and offset 180.
                tabWidth = getWidth() / tabCount;
                tabOffset = (scrollOffset - currentTab * (getWidth() + viewPager.getPageMargin())) / tabCount;
            } else {
                tabWidth = getWidth();
                tabOffset = scrollOffset;
            }
            final Path footerPath = TitleIndicator.this.footerPath;
            footerPath.rewind();
            // Insets both ends so the bar spans footerWidthPercent of a tab; with 0.5 the inset is
            // 90, giving a bar from 270 to 450 in that example.
            float startOffset = tabWidth * (1 - footerWidthPercent) / 2;
            float footerLeftX = currentTab * tabWidth + startOffset + tabOffset;
            float footerRightX = tabOffset + ((1 + currentTab) * tabWidth - startOffset);
            // The bar is a rectangle footerTriangleHeight tall whose bottom sits footerOffset
            // above the strip's bottom, shifted down one pixel by the +1 terms.
            float footerY = getHeight() - footerOffset;
            float footerY2 = footerY - footerTriangleHeight;
            footerPath.moveTo(footerLeftX, footerY2 + 1);
            footerPath.lineTo(footerRightX, footerY2 + 1);
            footerPath.lineTo(footerRightX, footerY + 1);
            footerPath.lineTo(footerLeftX, footerY + 1);
            footerPath.close();
            canvas.drawPath(footerPath, footerPaint);
        }
    }

    public void setScrollProgress(int currentPosition, int position, float positionOffset) {
        int normalColor = params.getNormalTextColor();
        int selectedColor = params.getSelectedTextColor();
        // If the scroll's left page is the current one, the drag is towards the next tab and the
        // fraction is inverted; otherwise it is towards the previous tab. E.g. current 2, position
        // 2, offset 0.3 give neighbour 3 and 0.7; current 2, position 1, offset 0.6 give neighbour
        // 1 and 0.6.
        int selectedPosition = currentPosition == position ? currentPosition + 1 : currentPosition - 1;
        positionOffset = currentPosition == position ? 1 - positionOffset : positionOffset;
        // The current tab and its neighbour both use the same fraction, with the colour endpoints
        // swapped between them.
        setTabTextColor(currentPosition, ColorEvaluator.evaluate(selectedColor, normalColor, positionOffset));
        setTabTextColor(selectedPosition, ColorEvaluator.evaluate(normalColor, selectedColor, positionOffset));
    }

    private void setTabTextColor(int position, int textColor) {
        // Positions with no tab, such as a neighbour past either end, are skipped.
        View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            TextView titleView = (TextView) tab.findViewById(R.id.tab_title);
            titleView.setTextColor(textColor);
        }
    }
}
