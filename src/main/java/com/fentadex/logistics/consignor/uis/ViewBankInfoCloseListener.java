/*
 * Closes the bank-info screen by finishing the fragment's host activity when the attached view is
 * clicked.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class ViewBankInfoCloseListener implements View.OnClickListener {
    final ViewBankInfoActivity.BankInfoFragment fragment;

    ViewBankInfoCloseListener(ViewBankInfoActivity.BankInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
