package sendgoods;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import com.fentadex.logistics.consignor.model.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近路线：当前用户常发货物里最近的几条线路，点一条即同时选定起点和终点。
 */
public class FrequentLineView {

    private static final int MAX_LINES = 3;

    public interface OnLineSelectedListener {
        void onLineSelected(int from, int to);
    }

    private final ViewGroup root;
    private OnLineSelectedListener listener;

    public FrequentLineView(View root) {
        this.root = (ViewGroup) root;
        showLines(loadLines(root.getContext()));
    }

    public void setOnLineSelectedListener(OnLineSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Distinct start/end pairs of the user's stored goods, newest first.
     */
    private List<int[]> loadLines(Context context) {
        List<int[]> lines = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(FrequentGoods.CONTENT_URI,
                new String[]{FrequentGoods.COLUMN_START, FrequentGoods.COLUMN_END},
                FrequentGoods.COLUMN_OWNER_ID + "=?", new String[]{String.valueOf(UserSession.getUserId())},
                FrequentGoods.COLUMN_UPDATE_TIME + " DESC");
        if (cursor == null) {
            return lines;
        }
        try {
            while (cursor.moveToNext() && lines.size() < MAX_LINES) {
                int[] line = new int[]{cursor.getInt(0), cursor.getInt(1)};
                boolean known = false;
                for (int[] l : lines) {
                    known |= l[0] == line[0] && l[1] == line[1];
                }
                if (!known && line[0] > 0 && line[1] > 0) {
                    lines.add(line);
                }
            }
        } finally {
            cursor.close();
        }
        return lines;
    }

    private void showLines(List<int[]> lines) {
        Context context = root.getContext();
        CityManager cityManager = CityManager.getInstance(context);
        root.removeAllViews();
        root.setVisibility(lines.isEmpty() ? View.GONE : View.VISIBLE);
        for (final int[] line : lines) {
            TextView lineView = (TextView) View.inflate(context, R.layout.item_frequent_line, null);
            lineView.setText(cityManager.getCityName(line[0]) + "-" + cityManager.getCityName(line[1]));
            lineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLineSelected(line[0], line[1]);
                    }
                }
            });
            root.addView(lineView);
        }
    }
}
