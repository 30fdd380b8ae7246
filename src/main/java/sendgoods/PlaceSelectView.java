package sendgoods;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.choosecity.SelectPlaceActivity;

/**
 * 发货页的起点、终点。点击时把选择地点的 Intent 交给 Listener，由页面去启动；选好后页面调用
 * setStart/setEnd。码为 0 或更小表示未选择。
 */
public class PlaceSelectView {

    public interface Listener {
        void onPickStart(Intent intent);

        void onPickEnd(Intent intent);

        void onStartSelected();

        void onEndSelected();
    }

    private final Context context;
    private final TextView startView;
    private final TextView endView;
    private Listener listener;
    private int start;
    private int end;

    public PlaceSelectView(View root) {
        context = root.getContext();
        startView = (TextView) root.findViewById(R.id.tv_start_place);
        endView = (TextView) root.findViewById(R.id.tv_end_place);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickStart(SelectPlaceActivity.createStartIntent(context, start));
                }
            }
        });
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickEnd(SelectPlaceActivity.createEndIntent(context, end));
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void selectStart(int code, boolean notify) {
        start = code;
        startView.setText(placeName(code));
        if (notify && listener != null) {
            listener.onStartSelected();
        }
    }

    public void selectEnd(int code, boolean notify) {
        end = code;
        endView.setText(placeName(code));
        if (notify && listener != null) {
            listener.onEndSelected();
        }
    }

    public void setStart(int code) {
        selectStart(code, true);
    }

    public void setEnd(int code) {
        selectEnd(code, true);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * 清空起点和终点。
     */
    public void reset() {
        selectStart(0, false);
        selectEnd(0, false);
    }

    private String placeName(int code) {
        return code > 0 ? CityManager.getInstance(context).getCityName(code) : "";
    }
}
