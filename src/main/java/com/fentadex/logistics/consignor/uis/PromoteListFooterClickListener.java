/*
 * Footer click on the promotion list that loads older history and shows the fragment's loading
 * indicator.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class PromoteListFooterClickListener implements View.OnClickListener {

    final PromoteListActivity.PromoteListFragment fragment;

    PromoteListFooterClickListener(PromoteListActivity.PromoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((PromoteListActivity) fragment.getActivity()).loadHistory();
        fragment.showLoading();
    }

}
