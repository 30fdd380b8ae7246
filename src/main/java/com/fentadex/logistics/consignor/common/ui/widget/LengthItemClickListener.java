/*
 * Grid click handler for TruckLengthPicker that toggles positions in the shared selectedPositions
 * set and caps the set at three. For the "0" tile it opens an InputDialog, and that dialog's
 * CustomLengthCallback adds the typed value.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class LengthItemClickListener implements AdapterView.OnItemClickListener {
    final TruckLengthPicker owner;

    LengthItemClickListener(TruckLengthPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // others click
        if ("0".equals(owner.lengthOptions.get(position))
                && !owner.selectedPositions.contains(position)) {
            // With three already selected, the "other" tile only hides the panel. The dialog is
            // built on first use and reused on later taps.
            if (owner.selectedPositions.size() >= 3) {
                owner.hide();
            } else {
                if (owner.lengthInputDialog == null) {
                    owner.lengthInputDialog = new InputDialog(owner.activity,
                            new CustomLengthCallback(this));
                }
                owner.lengthInputDialog.show();
            }
        } else {
            if (owner.selectedPositions.contains(position)) {
                owner.selectedPositions.remove(position);
            } else {
                // A tile whose text is already chosen, for example as a custom entry, is ignored
                // with no redraw.
                if (owner.containsValue((String)owner.lengthOptions
                        .get(position))) {
                    return;
                }
                if (owner.selectedPositions.size() < 3) {
                    owner.selectedPositions.add(position);
                }
            }
            // Reaching three hides the panel through confirmSelection, which notifies the listener
            // once before the notification below.
            if (owner.selectedPositions.size() >= 3) {
                owner.confirmSelection();
            }
            owner.adapter.notifyDataSetChanged();
            if (owner.selectedListener != null) {
                owner.selectedListener.onSelected(owner.getSelectedValues());
            }
        }
    }
}
