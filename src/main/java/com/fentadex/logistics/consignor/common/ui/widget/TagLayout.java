/*
 * Lays out a list of strings as CheckBox tags that wrap left to right into rows, and tracks which
 * tags are checked. setTags rebuilds the children using the background, text size, padding and
 * toggle colour settings in force at that moment, so those setters must be called before it.
 * onMeasure sorts the children into numbered rows in rowViews and caps the row count; onLayout
 * then positions only those rows. Clicks go through selectChild, which keeps a single checked tag
 * unless multiple choice is on, and then on to the OnItemClickListener.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 标签布局，用于辅助显示标签列表：
 * 1、支持常规显示与可选择的标签两种形式（由isToggleState方法决定具体的状态）
 * 2、支持单选或者多选（由isAllowMultiChosen方法决定选择模式）
 */
public class TagLayout extends ViewGroup {

    private static final String TAG = "TagLayout";
    /**
     * When non-zero it overrides tagBackground, but only for tags created by a later setTags call.
     */
    private int tagBackgroundRes;

    private Rect tagPadding;

    private int textColor;

    /**
     * In pixels; it is applied with COMPLEX_UNIT_PX.
     */
    private int textSize;

    /**
     * Child index of the checked tag in single-choice mode. It starts at 0, so the first selection
     * of another tag also unchecks child 0.
     */
    private int checkedIndex;

    private Drawable tagBackground;

    private int rowSpacing;

    private static final int DEFAULT_TEXT_SIZE = 15;

    private static final int TAG_PADDING_H = 5;

    private static final int TAG_PADDING_V = 5;

    private OnItemClickListener onItemClickListener;

    private ColorStateList colorStateList;

    private static final int DEFAULT_BACKGROUND_RES = R.drawable.tag_layout_background;

    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;

    private static final int TAG_MARGIN_H = 5;

    private int columnSpacing;
    private static final int NO_INDEX = -1;

    private List<String> tags = new ArrayList<>();

    private boolean tagsChanged = false;

    /**
     * 用于限制的标签布局显示的最大行数，超出的行不显示
     */
    private int maxRowCount = NO_INDEX;

    /**
     * Read only when tags are created and in getSelectedTags, so restyling existing tags needs a
     * later setTags.
     */
    private boolean toggleState = false;

    private boolean allowMultiChosen = false;

    /**
     * 达到最大行数时实际显示的行数，0表示不限制
     */
    private int singleRowLimit;

    /**
     * 用于映射每一行的控件，只用于内部显示
     */
    private SparseArray<List<TextView>> rowViews = new SparseArray<>();

    /**
     * 当前行的标签控件
     */
    private List<TextView> currentRow = new ArrayList<>();

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public List<String> getTags() {
        // Returns the internal list itself; changing it does not rebuild the children.
        return tags;
    }

    /**
     * 设置待显示的标签列表
     *
     * @param tags 输入的标签列表
     */
    public void setTags(List<String> tags) {
        // The caller's list is copied, so later changes to it do not show, and it must be
        // non-null. Row data and the row cap are cleared because the children they refer to are
        // removed below.
        this.tags.clear();
        this.tags.addAll(tags);
        rowViews.clear();
        singleRowLimit = 0;
        //清空目前的标签布局
        removeAllViews();
        tagsChanged = true;
        addTagViews();
        // Makes onMeasure regroup the new children into rows.
        requestLayout();
    }

    public int getTagBackgroundRes() {
        return tagBackgroundRes;
    }

    public void setTagBackgroundRes(int tagBackgroundRes) {
        this.tagBackgroundRes = tagBackgroundRes;
    }

    /**
     * 如果设置为true，标签将使用colorStateList设置字体颜色，并且可以通过getSelectedTags获取已选中的标签
     *
     * @return 切换状态
     */
    public boolean isToggleState() {
        return toggleState;
    }

    public void setToggleState(boolean toggleState) {
        this.toggleState = toggleState;
    }

    /**
     * @return 是否允许多选
     */
    public boolean isAllowMultiChosen() {
        return allowMultiChosen;
    }

    /**
     * @param allowMutiChosen 允许多选标记，true允许多选
     */
    public void setAllowMutiChosen(boolean allowMutiChosen) {
        this.allowMultiChosen = allowMutiChosen;
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    /**
     * 设置切换状态下标签的字体颜色列表
     *
     * @param colorStateList 颜色切换列表
     */
    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    /**
     * 获取当前已经选中的标签列表
     *
     * @return 已选中的标签列表
     */
    public List<String> getSelectedTags() {
        // Empty unless toggle state is on. Otherwise it collects the text of checked children in
        // child order, so a duplicated tag string appears once per checked copy.
        List<String> result = new LinkedList<>();
        if (isToggleState()) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
                    result.add(((CheckBox) view).getText().toString());
                }
            }
        }
        return result;
    }

    public void checkTag(String tag) {
        // indexOf finds the first matching tag. For an unknown tag it gives -1, getChildAt returns
        // null and selectChild ignores it. The click listener is not called.
        if (!TextUtils.isEmpty(tag)) {
            int index = tags.indexOf(tag);
            selectChild(index, (CheckBox) getChildAt(index));
        }
    }

    /**
     * 清除所有选中标签选项
     */
    public void clearChecked() {
        // Unchecks every checked child directly; checkedIndex and the click listener are left
        // alone.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
                ((CheckBox) view).setChecked(false);
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * 添加标签点击监听器
     *
     * @param onItemClickListener 标签点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置最多显示的行数，超出的行不显示
     */
    public void setMaxRowCount(int maxRowCount) {
        // Used on the next measure pass; this setter does not request a layout itself.
        this.maxRowCount = maxRowCount;
    }

    private void addTagViews() {
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final CheckBox textView = new CheckBox(getContext());
            textView.setText(tags.get(i));
            // An empty StateListDrawable as the button hides the check mark, leaving the text and
            // background to show the checked state.
            textView.setButtonDrawable(new StateListDrawable());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(tagPadding.left, tagPadding.top, tagPadding.right, tagPadding.bottom);
            if (tagBackgroundRes != 0) {
                textView.setBackgroundResource(tagBackgroundRes);
            } else {
                // Each tag gets its own drawable from the constant state, because one Drawable
                // instance shared by several views would share its bounds and state. If there is
                // no constant state, the same instance is used.
                Drawable.ConstantState backgroundState = tagBackground.getConstantState();
                textView.setBackgroundDrawable(backgroundState != null ? backgroundState.newDrawable() : tagBackground);
            }
            if (isToggleState()) {
                textView.setTextColor(colorStateList);
            } else {
                textView.setTextColor(textColor);
            }
            MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // CompoundButton toggles itself before this listener runs, so the setChecked(true) in
            // selectChild keeps a clicked tag checked; with no listener set, clicks only toggle
            // the box. position equals the child index because tags are added in order.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        selectChild(position, textView);
                        onItemClickListener.onTagClick(position, textView);
                    }
                }
            });
            addView(textView, position, layoutParams);
        }
    }

    /**
     * A null box does nothing. In single-choice mode the box at the previous checkedIndex is
     * unchecked when another index is picked; for example, with checkedIndex 0, a click on tag 2
     * unchecks child 0 and records 2. Multiple-choice mode only ever checks.
     */
    private void selectChild(int currentPosition, CheckBox checked) {
        if (checked != null) {
            if (!allowMultiChosen) {
                if (checkedIndex != currentPosition) {
                    CheckBox checkedView = (CheckBox) getChildAt(checkedIndex);
                    if (checkedView != null) {
                        checkedView.setChecked(false);
                    }
                }
                checkedIndex = currentPosition;
            }
            checked.setChecked(true);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index into the TagLayout styleable as a colour, a size, a
        // drawable and three dimensions, each with a dp default. Vertical tag padding is always
        // the fixed default.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TagLayout, defStyleAttr, defStyleAttr);
        textColor = typedArray.getColor(0, DEFAULT_TEXT_COLOR);
        textSize = typedArray.getDimensionPixelSize(1, dpToPx(DEFAULT_TEXT_SIZE));
        int tagPaddingH = typedArray.getDimensionPixelSize(5, dpToPx(TAG_PADDING_H));
        int tagPaddingV = dpToPx(TAG_PADDING_V);
        tagPadding = new Rect(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
        tagBackground = typedArray.getDrawable(2);
        if (tagBackground == null) {
            // The themed getDrawable overload exists from Lollipop on; older releases use the
            // unthemed one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tagBackground = getResources().getDrawable(DEFAULT_BACKGROUND_RES, context.getTheme());
            } else {
                tagBackground = getResources().getDrawable(DEFAULT_BACKGROUND_RES);
            }
        }
        columnSpacing = typedArray.getDimensionPixelSize(3, dpToPx(TAG_MARGIN_H));
        rowSpacing = typedArray.getDimensionPixelSize(4, dpToPx(TAG_MARGIN_H));
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows come from rowViews, which onMeasure fills with keys starting at 1. When a row cap
        // was recorded, only that many rows are placed, and children in later rows are not
        // positioned by this pass.
        int rowCount = rowViews.size();
        int layoutRowCount = singleRowLimit != 0 ? singleRowLimit : rowCount;

        //开始布局
        //按照行进行布局，每一行从左边开始
        int rowHeight = 0;
        for (int rowPosition = 1; rowPosition <= layoutRowCount; rowPosition++) {
            List<TextView> rowChildren = rowViews.get(rowPosition);
            if (rowChildren == null || rowChildren.size() == 0) {
                break;
            }
            //每一行都从左边开始布局
            int left = getPaddingLeft();
            //以第一行的高度作为行高
            if (rowHeight == 0) {
                // Every row uses the height of the first row's first child, which matches
                // onMeasure's height calculation.
                rowHeight = rowChildren.get(0).getMeasuredHeight();
            }
            // For example, top padding 10, row height 40 and row spacing 5 put row 3 at 10 + 2 ×
            // 45 = 100.
            int top = rowPosition == 1 ? getPaddingTop() : getPaddingTop() + (rowPosition - 1) * (rowSpacing + rowHeight);
            int rowChildCount = rowChildren.size();
            for (int tagIndex = 0; tagIndex < rowChildCount; tagIndex++) {
                TextView textView = rowChildren.get(tagIndex);
                textView.layout(left, top, left + textView.getMeasuredWidth(), top + textView.getMeasuredHeight());
                left += textView.getMeasuredWidth() + columnSpacing;
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rowViews.clear();

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        TextView sampleTextView = (TextView) getChildAt(0);
        // With no children, the spec sizes are used as they are.
        if (sampleTextView == null) {
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        // Children are measured with this view's own specs before their widths are compared with
        // the space inside the padding.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int tagMaxWidth = widthSize - getPaddingLeft() - getPaddingRight();

        //定义一个标记当前行的宽度
        int rowWidth = 0;
        //保存当前行的所有TextView的列表
        currentRow.clear();
        //记录当前总行数
        int rowPosition = 1;
        singleRowLimit = 0;
        int childCount = getChildCount();
        //计算子控件的宽度
        for (int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) getChildAt(i);
            int childWidth = childAt.getMeasuredWidth();
            // Each tag counts its width plus one columnSpacing. With 300 px free, spacing 10 and
            // three 100 px tags, the totals are 110, 220 and 330, so the third tag wraps and row 2
            // starts at 110. A tag wider than the row still goes on an empty row.
            rowWidth += childWidth + columnSpacing;
            //如果当前行加上这个控件仍然不超过最大控件宽度，则将这个控件添加到当前行
            if (rowWidth <= tagMaxWidth || currentRow.isEmpty()) {
                currentRow.add(childAt);
            } else {
                //如果当前行加上这个控件之后超过最大宽度，这更换到新的一行并重设当前行
                rowViews.put(rowPosition, new ArrayList<>(currentRow));
                // When the new row number first passes maxRowCount, the cap is recorded as the
                // previous row; for example, maxRowCount 2 gives singleRowLimit 2 when row 3
                // starts.
                rowPosition++;
                //首次超过最大行数时记录实际显示的行数
                if (maxRowCount != NO_INDEX && rowPosition > maxRowCount && singleRowLimit == 0) {
                    //达到最大行数上限
                    singleRowLimit = rowPosition - 1;
                }
                //重置当前行
                rowWidth = columnSpacing + childWidth;
                currentRow.clear();
                currentRow.add(childAt);
            }
        }
        // Stores the row still being filled, which the loop never stores itself.
        if (rowPosition > rowViews.size()) {
            rowViews.put(rowPosition, new ArrayList<>(currentRow));
        }

        // The height counts only the capped rows.
        if (singleRowLimit != 0) {
            rowPosition = singleRowLimit;
        }

        //设置控件的高度，只加上padding
        int measuredHeight = sampleTextView.getMeasuredHeight() * rowPosition + rowSpacing * (rowPosition - 1) + getPaddingBottom() + getPaddingTop();
        // Height is the first child's height for each row, plus spacing between rows and vertical
        // padding; for example, 40 px tags, 3 rows, spacing 5 and no padding give 130. An EXACTLY
        // height spec wins, and the width is always the spec size.
        setMeasuredDimension(widthSize, mode == MeasureSpec.EXACTLY ? heightSize : measuredHeight);
    }

    private int dpToPx(int dpValue) {
        // The cast truncates; for example, 5 dp at density 1.5 is 7.5 and becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Called after selectChild has updated the checked state of the clicked tag.
     */
    public interface OnItemClickListener {
        void onTagClick(int position, TextView textView);
    }
}
