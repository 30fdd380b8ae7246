package com.fentadex.logistics.consignor.uis;

import android.view.View;

class PromoteListFooterClickListener implements View.OnClickListener {

    final PromoteListActivity.PromoteListFragment footer;

    PromoteListFooterClickListener(PromoteListActivity.PromoteListFragment footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        ((PromoteListActivity) footer.getActivity()).loadHistory();
        footer.showLoading();
    }

}
