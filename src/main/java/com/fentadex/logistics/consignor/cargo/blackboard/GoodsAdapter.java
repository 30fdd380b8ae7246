package com.fentadex.logistics.consignor.cargo.blackboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.MyGoods;

/**
 * Rows of the user's own cargo. Each row has delete, re-post, assign and share buttons, whose
 * taps go to the item button listener with the button's view id.
 */
class GoodsAdapter extends BaseListAdapter<MyGoods> {

    private static final int[] BUTTON_IDS = {
            R.id.btn_delete, R.id.btn_refresh, R.id.btn_assign, R.id.btn_share
    };

    GoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.item_my_cargo, parent, false);
        }
        final MyGoods goods = getItem(position);
        ((TextView) view.findViewById(R.id.tv_cargo_des)).setText(goods.getDes());
        ((TextView) view.findViewById(R.id.tv_cargo_contacted)).setText(
                getContext().getString(R.string.cargo_contacted_format, goods.getContactedDriverCount()));
        for (final int id : BUTTON_IDS) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyBtnClick(id, position, goods);
                }
            });
        }
        return view;
    }
}
