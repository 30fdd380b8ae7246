/*
 * Title bar view inflated from a layout with title, subtitle and left/right slots. It implements
 * the TitleBar interface, whose setters return this so calls can be chained. leftView and
 * rightView record which text or image view currently stands for each side, so setButtonVisible
 * acts on the button set most recently; leftView starts as the left image. Image buttons send
 * clicks through onClick, which calls the side's listener and then the bar-wide
 * OnTitleBarClickListener. Text buttons get the passed listener directly, so onClick is not
 * involved for them.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class MainTabTitleBar extends LinearLayout implements View.OnClickListener, com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar {

    private TextView titleView;
    private TextView subTitleView;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    private View leftView;
    private View rightView;

    private com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar.OnTitleBarClickListener listener;

    public MainTabTitleBar(Context context) {
        super(context);
        initView();
    }

    /**
     * Both constructors call this. rightView stays null until a right button is set, so
     * setButtonVisible(RIGHT, …) does nothing before that.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_main_tab_title_bar, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        leftView = findViewById(R.id.btn_title_left_img);
    }

    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar setTitle(String titleText) {
        // A null or empty title is ignored and the previous text stays.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        return this;
    }

    @Override
    public com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            // The subtitle is made visible on the first non-empty text and is never hidden here.
            // An empty value leaves it unchanged.
            if (subTitleView.getVisibility() != VISIBLE) {
                subTitleView.setVisibility(VISIBLE);
            }
            subTitleView.setText(subTitle);
        }
        return this;
    }

    @Override
    public com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar setTextButton(Position position, String str, View.OnClickListener ol) {
        // Hides whatever view was recorded for this side before switching. For example, a left
        // text set after the left image leaves the image GONE and shows the text. With an empty
        // str nothing is switched, so the old view is hidden and then shown again by the last
        // step.
        setButtonVisible(position, false);
        if (!TextUtils.isEmpty(str)) {
            TextView textView;
            if (position == Position.LEFT) {
                textView = (TextView) findViewById(R.id.btn_title_left_text);
                leftView = textView;
                leftClickListener = ol;
            } else {
                textView = (TextView) findViewById(R.id.btn_title_right_text);
                rightView = textView;
                rightClickListener = ol;
            }
            textView.setText(str);
            // A null ol leaves any listener already on the view in place, although the stored side
            // listener becomes null.
            if (ol != null) {
                textView.setOnClickListener(ol);
            }
        }
        setButtonVisible(position, true);
        return this;
    }

    /**
     * Reuses the side's stored listener, so changing only the text keeps the click handler, even
     * one that was stored by an earlier image button.
     */
    public com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar setButtonText(Position position, String str) {
        if (position == Position.LEFT) {
            setTextButton(Position.LEFT, str, leftClickListener);
        } else {
            setTextButton(Position.RIGHT, str, rightClickListener);
        }
        return this;

    }

    @Override
    public com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar setImageButton(Position position, int resId, View.OnClickListener ol) {
        setButtonVisible(position, false);
        // A resId of 0 or below changes nothing except hiding and reshowing the current view for
        // that side.
        if (resId > 0) {
            ImageView imageButton;
            if (position == Position.LEFT) {
                imageButton = (ImageView) findViewById(R.id.btn_title_left_img);
                leftView = imageButton;
                leftClickListener = ol;
            } else {
                imageButton = (ImageView) findViewById(R.id.btn_title_right_img);
                rightView = imageButton;
                rightClickListener = ol;
            }
            // Registers this bar rather than ol, so a click reaches both the side listener and the
            // bar-wide listener through onClick.
            imageButton.setOnClickListener(this);
            imageButton.setImageResource(resId);
        }
        setButtonVisible(position, true);
        return this;
    }

    @Override
    public com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar setButtonVisible(Position position, boolean flag) {
        if (position == Position.LEFT) {
            if (leftView != null) {
                // A Button is hidden as INVISIBLE so it keeps its layout space. Any other view
                // becomes GONE and its space collapses.
                if (leftView instanceof Button) {
                    leftView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                } else {
                    leftView.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            if (rightView != null) {
                if (rightView instanceof Button) {
                    rightView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                } else {
                    rightView.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            }
        }
        return this;
    }

    @Override
    public com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar setOnTitleBarClickListener(OnTitleBarClickListener ol) {
        this.listener = ol;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Either left id first calls the stored left listener and then onLeftClick. The right side
        // works the same way, and any other id is ignored.
        if (view.getId() == R.id.btn_title_left_img || view.getId() == R.id.btn_title_left_text) {
            if (leftClickListener != null) {
                leftClickListener.onClick(view);
            }
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (view.getId() == R.id.btn_title_right_img || view.getId() == R.id.btn_title_right_text) {
            if (rightClickListener != null) {
                rightClickListener.onClick(view);
            }
            if (listener != null) {
                listener.onRightClick();
            }
        }
    }
}
