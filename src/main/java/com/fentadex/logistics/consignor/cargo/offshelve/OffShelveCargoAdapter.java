package com.fentadex.logistics.consignor.cargo.offshelve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.ui.CargoDetailActivity;
import com.fentadex.logistics.consignor.uis.SendGoodsActivity;
import com.fentadex.logistics.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

import app.util4.ChineseCurrencyFormatter;
import cargodata.CargoItem;

/**
 * Rows of off-shelf cargo. A tap opens the cargo's detail; "再发一次" opens the publish form filled
 * from the cargo.
 */
public class OffShelveCargoAdapter extends RecyclerView.Adapter<OffShelveCargoAdapter.CargoViewHolder> {

    private final List<CargoItem> items = new ArrayList<>();
    private final Context context;
    private final OffShelveDataLoader dataLoader;

    public OffShelveCargoAdapter(List<CargoItem> items, Context context, OffShelveDataLoader dataLoader) {
        this.items.addAll(items);
        this.context = context;
        this.dataLoader = dataLoader;
    }

    public void setItems(List<CargoItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void addItems(List<CargoItem> items) {
        this.items.addAll(items);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CargoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CargoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offshelve_cargo, parent, false));
    }

    @Override
    public void onBindViewHolder(CargoViewHolder holder, int position) {
        final CargoItem item = items.get(position);
        holder.routeView.setText(dataLoader.getCityName(item.getStart()) + " - " + dataLoader.getCityName(item.getEnd()));
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(item.getTruckLength())) {
            info.append(item.getTruckLength().replace(',', '/')).append("米 ");
        }
        info.append(dataLoader.getTruckTypeName(item.getTruckType()));
        if (item.getWeight() > 0) {
            info.append(' ').append(ChineseCurrencyFormatter.formatNumber(item.getWeight())).append("吨");
        }
        if (item.getCapacity() > 0) {
            info.append(' ').append(ChineseCurrencyFormatter.formatNumber(item.getCapacity())).append("方");
        }
        if (!TextUtils.isEmpty(item.getCargoName())) {
            info.append(' ').append(item.getCargoName());
        }
        holder.infoView.setText(info.toString());
        holder.timeView.setText(DateTimeUtil.format(item.getUpdateTime()).format(false, ""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CargoDetailActivity.newIntent(context, item.getId(), true));
            }
        });
        holder.republishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(SendGoodsActivity.createIntentForCargo(context, item.getId()));
            }
        });
    }

    static class CargoViewHolder extends RecyclerView.ViewHolder {
        final TextView routeView;
        final TextView infoView;
        final TextView timeView;
        final TextView republishButton;

        CargoViewHolder(View itemView) {
            super(itemView);
            routeView = (TextView) itemView.findViewById(R.id.tv_route);
            infoView = (TextView) itemView.findViewById(R.id.tv_cargo_info);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            republishButton = (TextView) itemView.findViewById(R.id.btn_republish);
        }
    }
}
