/*
 * Builds a settings-style row from layout_ymm_item_layout: an optional left icon, a title, a right
 * hint text, a right image, a number badge and a bottom divider. The constructor reads all XML
 * configuration once from the YmmItemLayout attributes and applies it straight to the child views.
 * The public methods then change text or visibility on those same views at runtime. The divider
 * and right-image styles are small integer codes matched against the constants below.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.NumberBadger;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.util.DensityUtil;

public class YmmItemLayout extends FrameLayout {

    /**
     * Codes for the ymmBottomLine attribute; an unknown code hides the line, as BOTTOM_LINE_NONE
     * does.
     */
    private static final int BOTTOM_LINE_NONE = 0;
    private static final int BOTTOM_LINE_NORMAL = 1;
    private static final int BOTTOM_LINE_INDENTED = 2;
    /**
     * Codes for ymmRightImageVisibility, mapped to GONE, VISIBLE and INVISIBLE. Unknown codes fall
     * back to VISIBLE, which is also the default when the attribute is absent.
     */
    private static final int RIGHT_IMAGE_GONE = 0;
    private static final int RIGHT_IMAGE_VISIBLE = 1;
    private static final int RIGHT_IMAGE_INVISIBLE = 2;


    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView titleText;
    private TextView rightHintText;
    private NumberBadger badger;
    private View bottomLine;

    public YmmItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_ymm_item_layout, this);
        leftImageView = (ImageView) findViewById(R.id.iv_left);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        titleText = (TextView) findViewById(R.id.tv_text);
        rightHintText = (TextView) findViewById(R.id.tv_right_hint);
        badger = (NumberBadger) findViewById(R.id.num_badge);
        bottomLine = findViewById(R.id.bottomLine);
        TypedArray typedArray = context.getResources().obtainAttributes(attributeSet, R.styleable.YmmItemLayout);
        float density = getResources().getDisplayMetrics().density;
        // -1 marks an absent image attribute, so the matching view is left as the layout defines
        // it.
        int leftImageId = typedArray.getResourceId(R.styleable.YmmItemLayout_ymmLeftImage, -1);
        int rightImageId = typedArray.getResourceId(R.styleable.YmmItemLayout_ymmRightImage, -1);
        String text = typedArray.getString(R.styleable.YmmItemLayout_ymmItemText);
        // getDimension returns pixels and setTextSize takes sp, so the value is divided by
        // density. With no attribute on a density-2 screen this gives 32 / 2 = 16.
        float textSize = typedArray.getDimension(R.styleable.YmmItemLayout_ymmItemTextSize, density *
                16) / density;
        String rightHint = typedArray.getString(R.styleable.YmmItemLayout_ymmRightHint);
        float rightHintTextSize = typedArray.getDimension(R.styleable.YmmItemLayout_ymmRightHintTextSize, density * 14) / density;
        int defaultHintColor = ContextCompat.getColor(context, R.color.textColorThirdary);
        int rightHintTextColor = typedArray.getColor(R.styleable.YmmItemLayout_ymmRightHintTextColor, defaultHintColor);
        int bottomLineStyle = typedArray.getInt(R.styleable.YmmItemLayout_ymmBottomLine, BOTTOM_LINE_NONE);
        int rightImageVisibility = typedArray.getInt(R.styleable.YmmItemLayout_ymmRightImageVisibility, RIGHT_IMAGE_VISIBLE);
        // -1 means no margin attribute was given; any other value is a pixel size from
        // getDimension.
        float bottomLineLeftMargin = typedArray.getDimension(R.styleable.YmmItemLayout_ymmBottomLineLeftMargin, -1);
        typedArray.recycle();

        if (leftImageId != -1) {
            leftImageView.setImageResource(leftImageId);
            leftImageView.setVisibility(VISIBLE);
        }

        if (rightImageId != -1) {
            rightImageView.setImageResource(rightImageId);
        }

        // The text size is applied only when a title is given. Likewise, the hint's size and color
        // are applied only when ymmRightHint is non-empty.
        if (!TextUtils.isEmpty(text)) {
            titleText.setText(text);
            titleText.setTextSize(textSize);
        }

        if (!TextUtils.isEmpty(rightHint)) {
            rightHintText.setVisibility(VISIBLE);
            rightHintText.setText(rightHint);
            rightHintText.setTextSize(rightHintTextSize);
            rightHintText.setTextColor(rightHintTextColor);
        }

        switch (bottomLineStyle) {
            case BOTTOM_LINE_NONE:
                bottomLine.setVisibility(View.GONE);
                break;

            case BOTTOM_LINE_NORMAL:
                bottomLine.setVisibility(View.VISIBLE);
                break;

            case BOTTOM_LINE_INDENTED:
                bottomLine.setVisibility(View.VISIBLE);
                LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
                // With no explicit margin, the indent is 46 passed through DensityUtil.dp2px. An
                // explicit margin is also passed here, but the block at the end of the constructor
                // replaces it.
                lp.leftMargin = DensityUtil.dp2px(context, bottomLineLeftMargin != -1 ? bottomLineLeftMargin : 46);
                lp.rightMargin = 0;
                bottomLine.setLayoutParams(lp);
                break;

            default:
                bottomLine.setVisibility(View.GONE);
                break;
        }

        switch (rightImageVisibility) {
            case RIGHT_IMAGE_GONE:
                rightImageView.setVisibility(GONE);
                break;

            case RIGHT_IMAGE_VISIBLE:
                rightImageView.setVisibility(VISIBLE);
                break;

            case RIGHT_IMAGE_INVISIBLE:
                rightImageView.setVisibility(INVISIBLE);
                break;

            default:
                rightImageView.setVisibility(VISIBLE);
                break;
        }

        // This runs after the style switch, so any explicit ymmBottomLineLeftMargin forces the
        // line visible, even with BOTTOM_LINE_NONE. It also sets the raw pixel value as the left
        // margin; for example, 20px gives leftMargin 20.
        if (bottomLineLeftMargin != -1) {
            bottomLine.setVisibility(View.VISIBLE);
            LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
            lp.leftMargin = (int) bottomLineLeftMargin;
            lp.rightMargin = 0;
            bottomLine.setLayoutParams(lp);
        }
    }

    public void setLeftImage(int resId) {
        leftImageView.setImageResource(resId);
        leftImageView.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        rightImageView.setImageResource(resId);
    }

    public void hideRightImage() {
        rightImageView.setVisibility(GONE);
    }

    public void showBottomLine() {
        bottomLine.setVisibility(VISIBLE);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    public void setItemText(String text) {
        titleText.setText(text);
    }

    /**
     * Unlike the XML path, this sets only text and visibility; size and color stay as the
     * constructor or layout left them. A null or empty hint hides the view.
     */
    public void setRightHint(String rightHint) {
        if (!TextUtils.isEmpty(rightHint)) {
            rightHintText.setVisibility(VISIBLE);
            rightHintText.setText(rightHint);
        } else {
            rightHintText.setVisibility(GONE);
        }
    }

    public void showBadge() {
        badger.setVisibility(VISIBLE);
        badger.showBadge();
    }

    /**
     * Makes the badge view visible before handing the number to NumberBadger; hideBadge only hides
     * the view.
     */
    public void showBadgeNumber(int number) {
        badger.setVisibility(VISIBLE);
        badger.setBadgerNumber(number);
    }

    public void hideBadge() {
        badger.setVisibility(GONE);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public void showLeftImageAndTitle() {
        leftImageView.setVisibility(VISIBLE);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the icon's and title's space in the layout, so the rest of the row does not
     * shift when they are hidden.
     */
    public void hideLeftImageAndTitle() {
        leftImageView.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
    }
}
