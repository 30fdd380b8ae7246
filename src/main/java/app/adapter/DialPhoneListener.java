/*
 * Negative-button callback of the call-type dialog that dials the number directly through
 * TruckCallClickListener.callPhone.
 */
package app.adapter;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class DialPhoneListener implements AlertDialog2.NegativeCallback {

    final TruckCallClickListener parent;

    DialPhoneListener(TruckCallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNegative() {
        parent.callPhone();
    }
}
