/*
 * OptionPickerView subclass that, when an item is picked, stores its index on the host's selector
 * and shows the entry of the selector's options at that index in its value text.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;

import com.fentadex.logistics.consignor.common.ui.widget.locselector.OptionPickerView;

class OptionSelectHandler extends OptionPickerView {

    final LengthSelectorHost owner;

    OptionSelectHandler(LengthSelectorHost owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        owner.selector.selectedIndex = index;
        owner.selector.valueText.setText(owner.selector.options[index]);
    }
}
