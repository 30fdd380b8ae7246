package com.fentadex.logistics.consignor.cargo.ui;

import android.view.View;

/**
 * 发货表单的备注行：带标题，内容可多行。
 */
public class DescriptionItemView extends CargoItemView {

    public DescriptionItemView(View rootView) {
        super(rootView, true, false, false);
        valueView.setSingleLine(false);
        valueView.setMaxLines(4);
        setMode(MODE_INPUT);
    }
}
