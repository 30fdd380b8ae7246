/*
 * A title bar made from an inflated layout with a left area, a centre area and two right areas,
 * each changed through setters for text, icons, colours, visibility and click handlers. The
 * constructor reads the title colour from attributes and finds the child views once; every later
 * call only changes those views. The centre shows either the title text or a custom view added by
 * setCenterViewOverlay, which hides the title, while setTitle shows the text again and removes an
 * added view. setSegments builds a row of radio buttons as such an overlay and passes the chosen
 * index to a listener.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.loader.ImageLoader;

import com.fentadex.logistics.consignor.R;

public class XwTitlebar extends RelativeLayout{

    /**
     * Click listeners go on the containers rather than on the text or icon inside them, except in
     * setRightIcon2, which uses the icon itself.
     */
    private ImageView leftIcon;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    private TextView titleText;
    private RelativeLayout leftContainer;
    private RelativeLayout rightContainer;
    private RelativeLayout centerContainer;

    /**
     * A second right area whose visibility is set apart from the first, through
     * setRightVisibility2.
     */
    private RelativeLayout rightContainer2;
    private TextView rightText2;
    private ImageView rightIcon2;

    public XwTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_xwtitlebar, this);
        // Resources.obtainAttributes resolves no theme attributes, unlike
        // Context.obtainStyledAttributes; the colour falls back to textColorPrimary.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.XwTitlebar);
        int titleTextColor = a.getColor(
                R.styleable.XwTitlebar_titleTextColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        a.recycle();

        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        leftContainer = (RelativeLayout) findViewById(R.id.rl_left);
        rightContainer = (RelativeLayout) findViewById(R.id.rl_right);
        centerContainer = (RelativeLayout) findViewById(R.id.rl_center);

        rightContainer2 = (RelativeLayout) findViewById(R.id.rl_right2);
        rightText2 = (TextView) findViewById(R.id.tv_right2);
        rightIcon2 = (ImageView) findViewById(R.id.iv_right2);

        titleText.setTextColor(titleTextColor);
    }

    /**
     * Only the right container is enabled or disabled; its child views keep their own enabled
     * state.
     */
    public void setRightPartEnable(boolean pIsEnable) {
        rightContainer.setEnabled(pIsEnable);
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
        // Views from setCenterViewOverlay are appended to the centre container, and whatever is at
        // index 1 is removed here, so one call removes at most one view.
        if (centerContainer.getChildCount() > 1) {
            centerContainer.removeViewAt(1);
        }
    }

    /**
     * 自定义标题栏中间视图
     */
    public void setCenterViewOverlay(View view) {
        // A null view is ignored and the title stays as it is. The title is hidden, not removed,
        // so setTitle can show it again.
        if (view != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerContainer.addView(view, params);
            titleText.setVisibility(GONE);
        }
    }

    /**
     * 设置标题栏为单选标题栏
     * @param segments 标题列表
     * @param defaultSelected 默认选择的标题
     */
    public void setSegments(
            String[] segments, int defaultSelected, final SegmentSelectedListener segmentListener) {
        // Null or empty input changes nothing, and a single segment becomes a plain title with no
        // listener attached.
        if (segments == null || segments.length == 0) {
            return;
        }
        if (segments.length == 1) {
            setTitle(segments[0]);
            return;
        }
        View segmentView = inflate(getContext(), R.layout.layout_segment, null);
        RadioGroup group = (RadioGroup) segmentView.findViewById(R.id.group);
        for (int i = 0; i < segments.length; i++) {
            RadioButton button = (RadioButton) inflate(getContext(), R.layout.segment, null);
            // Each button's id is its index, so the id the change listener receives is the segment
            // index.
            button.setId(i);
            button.setText(segments[i]);
            // Backgrounds go by position: with 3 segments index 0 gets the left shape, 1 the
            // middle and 2 the right; with 2 segments only left and right are used.
            if (i == 0) {
                button.setBackgroundResource(R.drawable.sel_segment_left);
            } else if(i == segments.length - 1) {
                button.setBackgroundResource(R.drawable.sel_segment_right);
            } else {
                button.setBackgroundResource(R.drawable.sel_segment_middle);
            }
            button.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(button);
        }
        ((RadioButton)group.getChildAt(defaultSelected)).setChecked(true);
        // The default is checked before the listener is attached, so it is not reported to
        // segmentListener. defaultSelected is used as a child index and must lie within segments.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // A null listener is allowed; selections are then ignored.
                if (segmentListener != null) {
                    segmentListener.onSegmentSelected(i);
                }
            }
        });
        // The segment row goes through the same overlay path as any centre view, so a later
        // setTitle can remove it.
        setCenterViewOverlay(segmentView);
    }

    /**
     * GONE is used, so the hidden side gives up its space in the bar.
     */
    public void setLeftVisible(boolean pIsVisible) {
        leftContainer.setVisibility(pIsVisible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean pIsVisible) {
        rightContainer.setVisibility(pIsVisible ? VISIBLE : GONE);
    }

    /**
     * The listener covers the whole left container; a null listener leaves any earlier one in
     * place.
     */
    public void setLeftText(String text, OnClickListener listener) {
        leftText.setText(text);
        if (listener != null) {
            leftContainer.setOnClickListener(listener);
        }
    }

    public void setLeftTextColor(@ColorRes int pColorId) {
        leftText.setTextColor(ContextCompat.getColor(getContext(), pColorId));
    }

    public void setRightTextColor(@ColorRes int pColorId) {
        rightText.setTextColor(ContextCompat.getColor(getContext(), pColorId));
    }

    /**
     * Same rules as setLeftText, applied to the right text and right container.
     */
    public void setRightText(String text, OnClickListener listener) {
        rightText.setText(text);
        if (listener != null) {
            rightContainer.setOnClickListener(listener);

        }
    }

    /**
     * Unlike setLeftText, the listener is set even when null, replacing any earlier one.
     */
    public void setLeftIcon(int resId, OnClickListener listener) {
        leftIcon.setImageResource(resId);
        leftContainer.setOnClickListener(listener);
    }

    /**
     * @param imageStr 图片地址或图片BASE64数据
     * @param listener
     */
    public void setLeftImageUrl(String imageStr, OnClickListener listener) {
        // Null or empty input does nothing, not even the listener change. A string starting with
        // http, which includes https, is loaded as a URL; any other string is decoded as Base64
        // image bytes, and Base64.decode throws IllegalArgumentException on malformed text.
        if (!TextUtils.isEmpty(imageStr)) {
            if (isHttpUrl(imageStr)) {
                ImageLoader.with(getContext()).loadUrl(imageStr).requestBuilder().into(leftIcon);
            } else {
                ImageLoader.with(getContext()).loadBytes(Base64.decode(imageStr, Base64.DEFAULT)).requestBuilder()
                        .into(leftIcon);
            }

            leftContainer.setOnClickListener(listener);
        }
    }

    /**
     * Same rules as setLeftImageUrl, applied to the right icon and right container.
     */
    public void setRightImageUrl(String imageStr, OnClickListener listener) {
        if (!TextUtils.isEmpty(imageStr)) {
            if (isHttpUrl(imageStr)) {
                ImageLoader.with(getContext()).loadUrl(imageStr).requestBuilder().into(rightIcon);
            } else {
                ImageLoader.with(getContext()).loadBytes(Base64.decode(imageStr, Base64.DEFAULT)).requestBuilder()
                        .into(rightIcon);
            }
            rightContainer.setOnClickListener(listener);
        }
    }

    /**
     * Only the prefix is checked, so any string starting with http counts as a URL.
     */
    private boolean isHttpUrl(@NonNull String pUrls){
        return pUrls.startsWith("http");
    }

    /**
     * Only the image changes; the left container's click listener stays as it was.
     */
    public void setLeftImage(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setRightIcon(int resId, OnClickListener listener) {
        rightIcon.setImageResource(resId);
        rightContainer.setOnClickListener(listener);
    }

    /**
     * The listener goes on the icon, not on rightContainer2, so only taps on the icon respond.
     */
    public void setRightIcon2(int resId, OnClickListener listener) {
        rightIcon2.setImageResource(resId);
        rightIcon2.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant, VISIBLE, INVISIBLE or GONE, unlike the boolean setters.
     */
    public void setRightVisibility2(int visibility) {
        rightContainer2.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility) {
        leftContainer.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightContainer.setVisibility(visibility);
    }

    /**
     * Gives callers the right container itself, so they can change it outside these setters.
     */
    public View getRightPart() {
        return rightContainer;
    }

    /**
     * 设置左侧为“返回”icon，点击回退
     * @param activity
     */
    public void setLeftBack(final Activity activity){
        // A tap finishes the given activity; the listener holds the activity as long as the left
        // container keeps the listener.
        setLeftIcon(R.drawable.nav_btn_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }


    /**
     * Same back icon as setLeftBack, but the caller decides what a tap does.
     */
    public void setLeftBackListen(View.OnClickListener listener){
        setLeftIcon(R.drawable.nav_btn_back, listener);
    }

    /**
     * 设置CRM左侧为“返回”icon，点击回退
     * @param activity
     */
    public void setCrmLeftBack(final Activity activity) {
        // Same behaviour as setLeftBack with a different back icon.
        setLeftIcon(R.drawable.icon_crm_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 设置标题字体颜色
     *
     * @param titleColor
     */
    public void setTitleTextColor(int titleColor) {
        // Takes a colour value, not a resource id as setLeftTextColor and setRightTextColor do,
        // and replaces the colour read from the titleTextColor attribute.
        titleText.setTextColor(titleColor);
    }

    /**
     * Receives the index of the newly checked segment, which equals the button id set in
     * setSegments.
     */
    public interface SegmentSelectedListener {
        void onSegmentSelected(int selected);
    }

}
