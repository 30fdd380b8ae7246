/*
 * Positive-button callback of the call-type dialog that starts a VoIP call through
 * TruckCallClickListener.callByVoip.
 */
package app.adapter;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class VoipCallListener implements AlertDialog2.PositiveCallback {

    final TruckCallClickListener parent;

    VoipCallListener(TruckCallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive() {
        parent.callByVoip();
    }
}
