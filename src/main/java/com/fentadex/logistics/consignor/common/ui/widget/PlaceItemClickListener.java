/*
 * Handles taps in the place grid. The "all" tile selects the place shown in the title. Any other
 * tile descends into that place, skipping levels that have a single child, until a level with
 * several children is listed or a leaf closes the popup.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import app.confirm.City;

import java.util.List;

/**
 * 城市列表点击事件的处理 根据不同的点击类型进行事件的分发处理
 * 
 */

class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final PlacePickerPopup owner;

    PlaceItemClickListener(PlacePickerPopup owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Items come from the popup's shared places list, the same list PlaceAdapter draws.
        City place = (City)owner.places.get(position);
        
        // ALL_PLACE_CODE marks the tile that selects the whole area on screen, so the choice
        // becomes displayPlace, the place whose children are listed.
        if (place.getId().equals(PlacePickerPopup.ALL_PLACE_CODE)) {
            // selected all places
            owner.currentPlace = owner.displayPlace;
            if (owner.selectionListener != null) {
                owner.selectionListener
                        .onSelected(owner.getPlaceChain(owner.currentPlace));
            }
            owner.refreshPlaces();

            owner.onDismissed();// 关闭弹出框
        } else {
            // 当前的城市对象(子层级)为点击的值
            owner.currentPlace = place;
            // 查询点击地点的子节点
            List children = owner.placeService
                    .queryChildren(place.getId());

            // skip over intermediate place hierarchical
            while (children != null && children.size() == 1) {
                // Example: tapping A, whose only child is B, whose children are C and D, leaves
                // currentPlace at B and lists C and D.
                owner.currentPlace = (City)children.get(0);
                children = owner.placeService.queryChildren(owner.currentPlace
                        .getId());
            }

            if (children == null || children.isEmpty()) {
                // Reaching a leaf ends the choice. onDismissed closes an open window, and the
                // window's dismiss listener then reports the chain.
                owner.onDismissed();
            } else {

                if (owner.selectionListener != null) {
                    owner.selectionListener.onSelected(owner
                            .getPlaceChain(owner.currentPlace));
                }

                owner.refreshPlaces();
            }
        }
    }
}
