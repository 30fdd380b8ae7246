/*
 * Back button for ScoreGainDetailFragment: a click finishes the host activity.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;

class ScoreGainBackListener implements View.OnClickListener {
    final ScoreGainDetailFragment fragment;

    ScoreGainBackListener(ScoreGainDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
};
