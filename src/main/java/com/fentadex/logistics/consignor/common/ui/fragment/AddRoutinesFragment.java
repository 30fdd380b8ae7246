/*
 * Keeps a list of routine lines, held as one "#"-joined string, in a ListView backed by
 * RoutineLineAdapter, with a footer view whose click listener handles adding a line. Callers may
 * set the routines, editable and footer flags before the view exists; onCreateView then hands the
 * stored text and flags to a new adapter and decides whether to attach the footer. New lines
 * arrive through onActivityResult with request code 0 and are appended unless an identical line is
 * already present. Once five lines exist, the footer is removed and canAdd is cleared.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;

import com.fentadex.logistics.consignor.R;

import app.adapter.RoutineLineAdapter;

public class AddRoutinesFragment extends Fragment {

    public void setDefaultStartId(int defaultStartId) {
        this.defaultStartId = defaultStartId;
    }

    private View rootView;

    ListView listView;
    private RoutineLineAdapter adapter;
    View footerView;
    /**
     * onCreateView attaches the footer only when both canAdd and footerEnabled are true.
     */
    boolean canAdd = true;
    boolean footerEnabled = true;
    private boolean editable = true;

    /**
     * Stored by setDefaultStartId but not read anywhere in this class.
     */
    int defaultStartId = -1;

    /**
     * Holds the last non-empty text given to setRoutines, so lines set before the view exists are
     * handed to the adapter once onCreateView builds it.
     */
    private String routinesText = "";

    /**
     * Created once per fragment and passed to every adapter that onCreateView builds.
     */
    private RoutineChangeListener changeListener = new FooterVisibilityListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_routines, null);
        listView = (ListView) rootView.findViewById(R.id.routines_list);

        // The editable flag is read only here, so setEditable takes effect only if it is called
        // before the view is built.
        adapter = new RoutineLineAdapter(routinesText, getActivity(), changeListener, editable);
        footerView = inflater.inflate(R.layout.layout_add_truck_routine_line_footer, null);
        footerView.setOnClickListener(new AddRoutineLineClickListener(this));
        if (footerEnabled && canAdd) {
            listView.addFooterView(footerView);
        }
        if (!TextUtils.isEmpty(routinesText)) {
            adapter.setRoutineLines(routinesText);
        }
        listView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Empty or null input is ignored, so this method cannot clear the list. The text is split on
     * "#" only to count its lines.
     */
    public void setRoutines(String routines) {
        if (!TextUtils.isEmpty(routines)) {
            String[] routineArray = routines.split("#");
            // Five or more lines, such as "a#b#c#d#e", hide the footer for good, because canAdd
            // never becomes true again. Before the view exists only canAdd is set, and
            // onCreateView then leaves the footer out.
            if (routineArray.length >= 5) {
                if (footerEnabled && canAdd && listView != null) {
                    listView.removeFooterView(footerView);
                }
                canAdd = false;
            }
            routinesText = routines;
            if (adapter != null) {
                adapter.setRoutineLines(routines);
            }
        }
    }

    /**
     * Reads the current lines back from the adapter, so it may be called only after onCreateView
     * has created the adapter.
     */
    public String getRoutines() {
        return adapter.getRoutineLines();
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    /**
     * Only takes effect at the next onCreateView or setRoutines call; a footer that is already
     * attached is not removed by this setter alone.
     */
    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Read only when onCreateView builds the adapter.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Passed to the adapter as its change listener; in this class it is implemented by
     * FooterVisibilityListener.
     */
    public interface RoutineChangeListener {
        public void onRoutineChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. The new line comes from the "line" string
        // extra, and an empty value is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String newLine = data.getStringExtra("line");
            if (!TextUtils.isEmpty(newLine)) {
                String originRoutines = getRoutines();
                StringBuilder joinedRoutines = new StringBuilder();
                if (!TextUtils.isEmpty(originRoutines)) {
                    // Each existing line is compared whole, so only an identical line counts as
                    // already present.
                    if (Arrays.asList(originRoutines.split("#")).contains(newLine)) {
                        // the same line is not added twice
                        return;
                    }
                    // For example, existing "A#B" and new "C" give "A#B#C"; with no existing
                    // lines, the result is just "C".
                    joinedRoutines.append(originRoutines);
                    joinedRoutines.append("#");
                }
                joinedRoutines.append(newLine);
                setRoutines(joinedRoutines.toString());
                // With five or more lines, the footer is detached and the list is redrawn. canAdd
                // is cleared so that onCreateView will not attach the footer again.
                if (joinedRoutines.toString().split("#").length >= 5) {
                    listView.removeFooterView(footerView);
                    listView.invalidate();
                    canAdd = false;
                }
            }
        }
    }
}
