/*
 * On click, finishes the activity that hosts the given bank-info fragment.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final AddBankInfoActivity.BankInfoFragment owner;

    FinishOnClickListener(AddBankInfoActivity.BankInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The host activity is looked up through getActivity when the click arrives rather than
        // stored in advance.
        owner.getActivity().finish();
    }
}
