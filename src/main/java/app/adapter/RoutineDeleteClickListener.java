/*
 * Removes a routine from a RoutineLineAdapter when its delete button is tapped. It rewrites the
 * adapter's '#'-joined string and its item array together, then notifies the list and the change
 * listener.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

class RoutineDeleteClickListener implements View.OnClickListener {

    final RoutineLineAdapter adapter;

    RoutineDeleteClickListener(RoutineLineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        // The tag is the full start-end entry set in getView. The substring check only filters,
        // and removal below needs an exact match and drops every duplicate: "a-b#c-d#a-b" minus
        // "a-b" leaves "c-d".
        if (adapter.routineLines.indexOf(tag) != -1) {
            String[] lines = adapter.routineLines.split("#");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].equals(tag)) {
                    lines[i] = "";
                }
            }
            StringBuilder builder = new StringBuilder();
            for (String line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    builder.append(line);
                    builder.append("#");
                }
            }
            if (builder.length() == 0) {
                adapter.routineLines = "";
                adapter.items = new String[0];
            } else {
                adapter.routineLines = builder.substring(0, builder.length() - 1);
                adapter.items = adapter.routineLines.split("#");
            }
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onRoutineChanged();
            }
        }
    }
}
