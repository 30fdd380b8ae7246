package com.fentadex.logistics.consignor.common.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.AddTruckRoutineLinesActivity;

/**
 * Opens the add-route screen with request code 0 only while fewer than 5 "#"-separated routines
 * exist. defaultStartId is passed as "defaultStart".
 */
class AddRoutineLineClickListener implements View.OnClickListener {
    final AddRoutinesFragment fragment;

    AddRoutineLineClickListener(AddRoutinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String routine = fragment.getRoutines();
        int len = 0;
        if (routine != null) {
            len = routine.split("#").length;

        }
        if (len < 5) {//限制最多5条
            Intent intent = new Intent(fragment.getActivity(),
                    AddTruckRoutineLinesActivity.class);
            intent.putExtra("defaultStart", fragment.defaultStartId);
            fragment.startActivityForResult(intent, 0);
        }
    }
}
