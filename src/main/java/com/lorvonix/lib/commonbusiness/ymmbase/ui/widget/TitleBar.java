package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.view.View;

/**
 * A page title bar: title, subtitle and a text or image button on each side. Setters return the
 * bar so calls can be chained.
 */
public interface TitleBar extends TitleBarPosition {

    interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick();
    }

    TitleBar setTitle(String titleText);

    TitleBar setSubTitle(String subTitle);

    TitleBar setTextButton(Position position, String str, View.OnClickListener ol);

    TitleBar setImageButton(Position position, int resId, View.OnClickListener ol);

    TitleBar setButtonVisible(Position position, boolean flag);

    TitleBar setOnTitleBarClickListener(OnTitleBarClickListener ol);
}
