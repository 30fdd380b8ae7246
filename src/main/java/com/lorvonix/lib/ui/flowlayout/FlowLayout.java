/*
 * Lays its children out left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure measures every non-GONE child with its margins, splits the children
 * into rows and stores each row's views, height and width in three parallel lists. onLayout then
 * reads those lists to place each row, optionally centred, and hides rows beyond the fixFlowLines
 * limit. The lists are refilled on each measure, so onLayout relies on onMeasure having run first.
 * Children must carry the nested LayoutParams, which the generate and check overrides ensure.
 */
package com.lorvonix.lib.ui.flowlayout;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;


public class FlowLayout extends ViewGroup {
	/**
	 * 用于记录每行添加的view
	 */
	private List<List<View>> lines = new ArrayList<>();
	/**
	 * 用于记录每行的高度
	 */
	private List<Integer> lineHeights = new ArrayList<>();
	/**
	 * 用于记录每行的宽度
	 */
	private List<Integer> lineWidths = new ArrayList<>();

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other params makes addView convert them with copyLayoutParams, so the casts in
		// onMeasure and onLayout hold.
		return p instanceof LayoutParams;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return copyLayoutParams(p);
	}

	public FlowLayout(Context context) {
		super(context);
	}


	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	
	

	/**
	 * 自定义布局的参数化
	 * 
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private boolean centerHorizontal;

	/**
	 * 最多显示的行数，0或负数表示不限
	 */
	private int fixFlowLines = -1;

	/*
	 * 读取自定义属性
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ui_common_FlowLayout);
		centerHorizontal = a.getBoolean(
				R.styleable.ui_common_FlowLayout_centerHorizontal,
				centerHorizontal);
		a.recycle();
	}

	/**
	 * 使用默认参数构造布局参数
	 */
	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 通过提供的属性构造布局参数
	 * 
	 */
	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * 复制布局参数
	 * 
	 */
	protected LayoutParams copyLayoutParams(
			ViewGroup.LayoutParams source) {
		// Only width and height are copied; any margins on the source are dropped.
		return new LayoutParams(source.width, source.height);
	}

	/**
	 * 判断是否设置水平居中对齐，默认为false
	 * 
	 */
	public boolean isCenterHorizontal() {
		return centerHorizontal;
	}

	/**
	 * 设置水平居中对齐
	 */
	public void setCenterHorizontal(boolean centerHorizontal) {
		// The XOR is true only when the value changes, so an unchanged value skips requestLayout.
		if (this.centerHorizontal ^ centerHorizontal) {
			this.centerHorizontal = centerHorizontal;
			requestLayout();
		}
	}
	

 

	/**
	 * 设置最多显示的行数，0或负数表示不限；多出的行不显示
	 */
	public void setFixFlowLines(int fixFlowLines) {
		if (this.fixFlowLines != fixFlowLines) {
			this.fixFlowLines = fixFlowLines;
			requestLayout();
		}
	}

	// 测量过程：测量所有子View，按可用宽度分行，记录每行的view、高度和宽度

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 确定自己尺寸的变量
		int selfWidth = 0;
		int selfHeight = 0;
		// 获取父亲给我们的宽和高
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// 宽度模式
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// 高度模式
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// 水平和垂直方向的padding
		int paddingWidth = getPaddingLeft() + getPaddingRight();
		int paddingHeight = getPaddingTop() + getPaddingBottom();
		// 计算宽度和高度的初始值
		selfWidth = paddingWidth;
		selfHeight = paddingHeight;
		// 清空集合
		lines.clear();
		lineHeights.clear();
		lineWidths.clear();
		// 当前行的宽和高
		int lineWidth = paddingWidth;
		// Row width starts at the horizontal padding, so every stored row width includes it.
		int lineHeight = 0;
		// 定义一行上有哪些view的集合
		List<View> lineContent = new ArrayList<>();
		// 1、测量子View
		int count = getChildCount();
		// 遍历子View
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// 2、测量child的尺寸
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Margins are counted in the space the child takes, and they are also subtracted, with
			// the padding, from the space offered to it.
			int childMeasureWidth = lp.leftMargin + lp.rightMargin;
			int childMeasureHeight = lp.topMargin + lp.bottomMargin;
			// 减去padding和margin，得到子View可用的宽高
			child.measure(
					getChildMeasureSpec(widthMeasureSpec, paddingWidth + childMeasureWidth, lp.width),
					getChildMeasureSpec(heightMeasureSpec, paddingHeight + childMeasureHeight, lp.height));
			// 获得孩子占的空间
			childMeasureWidth += child.getMeasuredWidth();
			childMeasureHeight += child.getMeasuredHeight();
			// 3、决定换行不换行
			if (lineWidth + childMeasureWidth > widthSize) {
				// A row breaks once padding plus the widths so far plus this child exceed the
				// given width; with width 300, padding 20 and 100-wide children, the third child
				// (20+200+100=320) starts row two.
				selfWidth = Math.max(selfWidth, lineWidth);
				// 要换行了，当前行的最高高度，一行的宽度存起来。
				lineHeights.add(lineHeight);
				lineWidths.add(lineWidth);
				// 上一行的view的集合存起来，新起一行
				lines.add(lineContent);
				lineContent = new ArrayList<>();
				selfHeight += lineHeight;
				// 新起一行的时候，要清空这两个值
				lineWidth = paddingWidth;
				lineHeight = 0;
			}
			// 宽度叠加
			lineWidth += childMeasureWidth;
			// 行高取最高的child
			lineHeight = Math.max(lineHeight, childMeasureHeight);
			lineContent.add(child);// 这个view放到集合中去。
		}
		// 4、循环结束后，更新最大宽度并加上最后一行的高度
		selfWidth = Math.max(selfWidth, lineWidth);
		selfHeight += lineHeight;
		// 存起最后一行
		lineHeights.add(lineHeight);
		lineWidths.add(lineWidth);
		lines.add(lineContent);
		// 固定行数时，高度只算前几行
		if (fixFlowLines > 0 && lines.size() > fixFlowLines) {
			// With fixFlowLines 2 and row heights 40, 50 and 30, the height becomes the padding
			// plus 90.
			selfHeight = paddingHeight;
			for (int i = 0; i < fixFlowLines; i++) {
				selfHeight += lineHeights.get(i);
			}
		}
		// 5、根据模式确定自己的width和height
		selfWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : selfWidth;
		// Only EXACTLY uses the parent's size; AT_MOST and UNSPECIFIED keep the computed content
		// size.
		selfHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : selfHeight;
		// 根据测量结果设置自身的尺寸
		setMeasuredDimension(selfWidth, selfHeight);
	}

	// 测量完子View和自己的尺寸之后，按行摆放子View
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		// lines、lineHeights和lineWidths中存储的顺序是一一对应的。
		// 计算内容宽度（不包括padding）
		int contentWidth = getWidth() - left - right;
		int lineCount = lines.size();
		// 固定行数时，多出的行摆成空
		if (fixFlowLines > 0 && lineCount > fixFlowLines) {
			// Rows past the limit are laid out with zero size, so they take no space and draw
			// nothing.
			for (int i = fixFlowLines; i < lineCount; i++) {
				for (View child : lines.get(i)) {
					child.layout(0, 0, 0, 0);
				}
			}
			lineCount = fixFlowLines;
		}
		// 遍历每一行
		for (int i = 0; i < lineCount; i++) {
			List<View> lineViews = lines.get(i);
			int lineHeight = lineHeights.get(i);
			int lineWidth = lineWidths.get(i);
			// 根据布局模式确定开始位置
			int curLeft = 0;
			// 内容的宽减去真实行的宽，剩下的空白区域再除以2，这里是居中的处理。
			if (centerHorizontal) {
				// lineWidth includes both paddings, so the term equals the width minus the
				// paddings minus the row's children. Width 300, padding 10 on each side and
				// children 180 wide give (280-200+20)/2 = 50, so the row starts at 60 and ends 50
				// short of the right padding.
				curLeft = left + (contentWidth - lineWidth + left + right) / 2;
			} else {
				curLeft = left;
			}
			// 遍历child
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				// 每个child的margin参数
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// Each child sits at the row top plus its top margin; children are not vertically
				// centred within the row height.
				int cl = curLeft + lp.leftMargin;
				int ct = top + lp.topMargin;
				int cr = cl + child.getMeasuredWidth();
				int cb = ct + child.getMeasuredHeight();
				// 右、下边界不超过parent的padding和child的margin
				child.layout(cl, ct, Math.min(cr, getWidth() - right - lp.rightMargin),
						Math.min(cb, getHeight() - bottom - lp.bottomMargin));
				// 左边界移动到 子View宽 + 左右间隔 之后
				curLeft += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
			}
			// 这一行所有的子View都摆放完成了。
			top += lineHeight;
		}
	}
}
