package com.fentadex.commonbusiness.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.List;

/**
 * The user center menu as a grid of icons with labels. A tap reports the entry's id and
 * position.
 */
public class UserCenterMenuAdapter extends RecyclerView.Adapter<UserCenterMenuAdapter.MenuHolder> {

    public interface OnMenuClickListener {
        void onMenuClick(int id, int pos);
    }

    private final List<MenuEntry> entries;
    private final OnMenuClickListener listener;

    public UserCenterMenuAdapter(List<MenuEntry> entries, OnMenuClickListener listener) {
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, int position) {
        final MenuEntry entry = entries.get(position);
        holder.iconView.setImageResource(entry.getIconId());
        holder.nameView.setText(entry.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(entry.getId(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        MenuHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
