/*
 * Back button for ScoreGoodsBoughtFragment: a click finishes the host activity.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;

class ScoreGoodsBoughtBackListener implements View.OnClickListener {
    final ScoreGoodsBoughtFragment fragment;

    ScoreGoodsBoughtBackListener(ScoreGoodsBoughtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
};
