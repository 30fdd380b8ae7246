/*
 * Adds a read-only AddRoutinesFragment, with editing and the footer turned off, to the
 * common-lines container and hands it the line string to show.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.AddRoutinesFragment;

class ShowLinesRunnable implements Runnable {
    final FriendInfoActivity activity;
    final String lineFilter;

    ShowLinesRunnable(FriendInfoActivity activity, String lineFilter) {
        this.activity = activity;
        this.lineFilter = lineFilter;
    }

    @Override
    public void run() {
        AddRoutinesFragment fragment = new AddRoutinesFragment();
        fragment.setEditable(false);
        fragment.setFooterEnabled(false);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.ll_common_lines, fragment)
            .commit();
        // commit only schedules the transaction, so setRoutines reaches the fragment before the
        // fragment has necessarily been attached or built its view.
        fragment.setRoutines(lineFilter);
    }
}
