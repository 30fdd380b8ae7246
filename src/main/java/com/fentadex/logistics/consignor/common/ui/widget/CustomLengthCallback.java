/*
 * Handles the text typed for the "other" truck length. A blank entry resets the picker's shared
 * otherValue to "0". A new value becomes a custom selection stored in customValues under a key of
 * 1000 or more.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.text.TextUtils;

class CustomLengthCallback implements InputDialog.InputDialogListener {
    final LengthItemClickListener owner;

    CustomLengthCallback(LengthItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(String value) {
        if (TextUtils.isEmpty(value)) {
            onCancel();
        } else {
            owner.owner.otherValue = value;
            if (owner.owner.selectedPositions.size() < 3) {
                // A value that is already selected, as an option or as an earlier custom entry, is
                // ignored without redrawing or notifying.
                if (owner.owner.containsValue(owner.owner.otherValue)) {
                    return;
                }
                // Keys are pre-incremented from 1000, so the first custom entry is 1001. For
                // example, with {2, 5} selected, typing 9.6 gives {2, 5, 1001}, and the resulting
                // size of 3 triggers confirmSelection.
                owner.owner.nextCustomId += 1;
                owner.owner.selectedPositions.add(owner.owner.nextCustomId);
                owner.owner.customValues.put(owner.owner.nextCustomId, value);
            }
            if (owner.owner.selectedPositions.size() >= 3) {
                owner.owner.confirmSelection();
            }
            // Redraws the tiles and reports the new list even when confirmSelection has already
            // reported it.
            owner.owner.adapter.notifyDataSetChanged();
            if (owner.owner.selectedListener != null) {
                owner.owner.selectedListener
                        .onSelected(owner.owner.getSelectedValues());
            }
        }
    }

    @Override
    public void onCancel() {
        owner.owner.otherValue = "0";
    }
}
