/*
 * Receives the success or failure outcome of the VoIP call that TruckCallClickListener.callByVoip
 * starts.
 */
package app.adapter;

import app.util4.UiUtils;

class VoipResultListener implements UiUtils.ResultCallback {

    final TruckCallClickListener parent;

    VoipResultListener(TruckCallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onSuccess() {

    }
}
