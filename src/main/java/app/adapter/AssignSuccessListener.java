package app.adapter;

import app.util4.UiUtils;

/**
 * Result callback for the network call. Both outcomes are ignored.
 */
class AssignSuccessListener implements UiUtils.ResultCallback {

    final TruckCallClickListener parent;

    AssignSuccessListener(TruckCallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onSuccess() {

    }
}
