package com.lorvonix.lib.im.sendpos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地点列表，最多选中一个（-1 为未选）。
 */
class PoiAdapter extends BaseAdapter {

    private final Context context;
    private final List<PoiInfo> pois = new ArrayList<>();
    private int selected = -1;

    PoiAdapter(Context context) {
        this.context = context;
    }

    PoiInfo getSelectedPoi() {
        return selected >= 0 && selected < pois.size() ? pois.get(selected) : null;
    }

    void clearSelection() {
        select(-1);
    }

    void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    void updateData(List<PoiInfo> data) {
        pois.clear();
        if (data != null) {
            pois.addAll(data);
        }
        selected = -1;
        notifyDataSetChanged();
    }

    void appendData(List<PoiInfo> data) {
        if (data != null) {
            pois.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.item_poi, null);
        PoiInfo poi = getItem(position);
        ((TextView) row.findViewById(R.id.tv_poi_name)).setText(poi.name);
        ((TextView) row.findViewById(R.id.tv_poi_addr)).setText(poi.address);
        row.findViewById(R.id.rb_poi).setVisibility(position == selected ? View.VISIBLE : View.GONE);
        return row;
    }
}
