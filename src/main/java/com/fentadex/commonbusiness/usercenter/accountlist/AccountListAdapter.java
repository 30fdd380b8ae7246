package com.fentadex.commonbusiness.usercenter.accountlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.consignor.R;

/**
 * Rows of the account list: what the record is, its amount and when it was made.
 */
public class AccountListAdapter extends BaseListAdapter<AccountListItem> {

    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_account_list, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_account_title);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_account_money);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_account_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountListItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.moneyView.setText(item.getMoney());
        holder.timeView.setText(item.getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView moneyView;
        TextView timeView;
    }
}
