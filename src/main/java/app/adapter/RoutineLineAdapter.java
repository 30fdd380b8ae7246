/*
 * Lists routes held as one string of '#'-separated entries, each a start city id and an end city
 * id joined by '-'. The string and the items array split from it must change together; the
 * constructor, setRoutineLines and RoutineDeleteClickListener each update both. Rows show city
 * names looked up by id and, when deletable, a delete button that hands its entry to
 * RoutineDeleteClickListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.AddRoutinesFragment;

import app.confirm.City;
import app.region.CityRepository;

public class RoutineLineAdapter extends BaseAdapter {

    private Context context;

    /**
     * Package-visible because RoutineDeleteClickListener rewrites it; null or empty means no
     * routes.
     */
    String routineLines;

    String[] items = new String[0];

    private boolean deletable = true;

    AddRoutinesFragment.RoutineChangeListener listener;

    private CityRepository cityCache;

    public RoutineLineAdapter(String routineLines, Context context, AddRoutinesFragment.RoutineChangeListener listener,
                              boolean deletable) {
        if (routineLines != null) {
            this.routineLines = routineLines;
            items = routineLines.split("#");
        }

        this.context = context;
        this.cityCache = CityRepository.getInstance(context);
        this.listener = listener;
        this.deletable = deletable;
    }

    @Override
    public int getCount() {
        // The count follows the string, not the array, so an empty string shows no rows.
        return TextUtils.isEmpty(routineLines) ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions wrap modulo the count, so position 5 with three entries returns entry 2.
        return items[position % getCount()];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String routineLine = (String) getItem(position);
        String[] parts = routineLine.split("-");
        // An entry that doesn't split into exactly two parts gets no binding and the incoming view
        // is returned unchanged; a valid entry always gets a freshly inflated row.
        if (parts != null && parts.length == 2 && parts[0] != null && parts[1] != null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_routine_line, null);
            TextView startView = (TextView) view.findViewById(R.id.tv_start);
            TextView endView = (TextView) view.findViewById(R.id.tv_end);
            Button buttonDel = (Button) view.findViewById(R.id.btn_del);

            if (deletable) {
                buttonDel.setVisibility(View.VISIBLE);
            } else {
                buttonDel.setVisibility(View.GONE);
            }

            City start = cityCache.queryCityById(parts[0]);
            City end = cityCache.queryCityById(parts[1]);
            if (start != null) {
                startView.setText(start.getName());
            }
            if (end != null) {
                endView.setText(end.getName());
            }
            // The tag carries the whole entry so the delete listener can find and remove it.
            buttonDel.setTag(routineLine);
            buttonDel.setOnClickListener(new RoutineDeleteClickListener(this));
        }
        return view;
    }

    public String getRoutineLines() {
        return routineLines;
    }

    public void setRoutineLines(String routineLines) {
        this.routineLines = routineLines;
        if (!TextUtils.isEmpty(routineLines)) {
            this.items = routineLines.split("#");
        } else {
            this.items = new String[0];
        }
        notifyDataSetChanged();
    }
}
