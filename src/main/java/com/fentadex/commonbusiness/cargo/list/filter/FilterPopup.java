package com.fentadex.commonbusiness.cargo.list.filter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The choice list that a filter view opens, its items read from a string array: picking an item
 * hands its index on; when the list closes, the filter view clears its selected state.
 */
abstract class FilterPopup {

    /** A filter view that shows itself selected while its list is open. */
    public interface Clearable {
        void clearSelection();
    }

    private View anchor;
    private final Clearable clearable;
    private final int namesRes;
    String[] names;

    FilterPopup(Clearable clearable, int namesRes) {
        this.clearable = clearable;
        this.namesRes = namesRes;
    }

    void attachTo(View anchor) {
        this.anchor = anchor;
        names = anchor.getResources().getStringArray(namesRes);
    }

    void setShown(boolean shown) {
        if (!shown) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(anchor.getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemPicked(which);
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

    abstract void onItemPicked(int index);
}
