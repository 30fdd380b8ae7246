/*
 * Passes a list tap to the fragment's bindItem with the matching item, turning the list position
 * into an items index.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class BaseListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BaseListFragment fragment;

    BaseListItemClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // Header rows shift positions: with one header, position 3 maps to items index 2.
        int index = position - fragment.getListView().getHeaderViewsCount();
        Object item = fragment.items.get(index);
        fragment.bindItem(item, view);
    }
}
