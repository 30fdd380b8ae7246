package com.fentadex.commonbusiness.cargo.list.filter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The choice list that a filter view opens: picking an item hands its index on; when the list
 * closes, the filter view clears its selected state.
 */
class FilterPopup {

    /** A filter view that shows itself selected while its list is open. */
    public interface Clearable {
        void clearSelection();
    }

    interface ItemListener {
        void onItemPicked(int index);
    }

    private View anchor;
    private final Clearable clearable;

    FilterPopup(Clearable clearable) {
        this.clearable = clearable;
    }

    void attachTo(View anchor) {
        this.anchor = anchor;
    }

    void show(String[] items, final ItemListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(anchor.getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemPicked(which);
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearable.clearSelection();
            }
        });
        dialog.show();
    }
}
