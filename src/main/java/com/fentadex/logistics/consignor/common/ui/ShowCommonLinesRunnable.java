/*
 * Adds an AddRoutinesFragment with editing and the footer turned off into the ll_common_lines
 * container of the new auth status screen. After the commit call, it hands the title string to the
 * fragment through setRoutines.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.AddRoutinesFragment;

class ShowCommonLinesRunnable implements Runnable {
    final ViewAuthStatusNewActivity activity;
    final String title;

    ShowCommonLinesRunnable(ViewAuthStatusNewActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        AddRoutinesFragment fragment = new AddRoutinesFragment();
        fragment.setEditable(false);
        fragment.setFooterEnabled(false);
        this.activity.getSupportFragmentManager().beginTransaction().add(R.id.ll_common_lines, fragment).commit();
        fragment.setRoutines(this.title);
    }
}
