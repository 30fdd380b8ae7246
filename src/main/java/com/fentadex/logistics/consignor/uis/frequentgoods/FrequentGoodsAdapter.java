package com.fentadex.logistics.consignor.uis.frequentgoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.FrequentGoods;

import java.util.ArrayList;
import java.util.List;

import app.util4.ChineseCurrencyFormatter;
import dict.TruckTypeDict;

/**
 * Rows of frequent goods. In edit mode each row shows a delete button; a deleted row leaves the
 * list, is removed through the manager and is kept in the deleted list for the caller.
 */
class FrequentGoodsAdapter extends BaseAdapter {

    private final Context context;
    private final FrequentGoodsManager manager;
    private List<FrequentGoods> datas = new ArrayList<>();
    private final ArrayList<FrequentGoods> deletedList = new ArrayList<>();
    private boolean editing;

    FrequentGoodsAdapter(Context context, FrequentGoodsManager manager) {
        this.context = context;
        this.manager = manager;
    }

    void setDatas(List<FrequentGoods> datas) {
        this.datas = datas;
    }

    boolean isEditing() {
        return editing;
    }

    void enterEditMode() {
        editing = true;
        notifyDataSetChanged();
    }

    void exitEditMode() {
        editing = false;
        notifyDataSetChanged();
    }

    ArrayList<FrequentGoods> getDeletedList() {
        return deletedList;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public FrequentGoods getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_frequent_goods, parent, false);
        }
        final FrequentGoods goods = datas.get(position);
        CityManager cities = CityManager.getInstance(context);
        ((TextView) view.findViewById(R.id.tv_route)).setText(
                cities.getCityName(goods.start) + " - " + cities.getCityName(goods.end));
        StringBuilder info = new StringBuilder();
        if (goods.truckLengths != null && goods.truckLengths.length() > 0) {
            info.append(goods.truckLengths.replace(',', '/')).append("米 ");
        }
        Object typeName = TruckTypeDict.getInstance().lookup(Integer.valueOf(goods.truckType));
        info.append(typeName == null ? "不限" : typeName);
        if (goods.goodsWeight > 0) {
            info.append(' ').append(ChineseCurrencyFormatter.formatNumber(goods.goodsWeight)).append("吨");
        }
        if (goods.goodsCapacity > 0) {
            info.append(' ').append(ChineseCurrencyFormatter.formatNumber(goods.goodsCapacity)).append("方");
        }
        if (goods.cargoName != null && goods.cargoName.length() > 0) {
            info.append(' ').append(goods.cargoName);
        }
        ((TextView) view.findViewById(R.id.tv_info)).setText(info.toString());
        View delete = view.findViewById(R.id.btn_delete);
        delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datas.remove(goods);
                deletedList.add(goods);
                manager.delete(goods);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
