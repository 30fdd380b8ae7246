package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.consignor.R;

/**
 * Steps of a withdrawal, one row each. While editing is allowed, the failed step (the one not done)
 * shows an edit button whose tap goes to the item button listener.
 */
class WithdrawProcessAdapter extends BaseListAdapter<WithdrawDetail.WithdrawItem> {

    private boolean showEditBtn;

    WithdrawProcessAdapter(Context context) {
        super(context);
    }

    void setShowEditBtn(boolean showEditBtn) {
        this.showEditBtn = showEditBtn;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.item_withdraw_process, parent, false);
        }
        final WithdrawDetail.WithdrawItem item = getItem(position);
        TextView titleView = (TextView) view.findViewById(R.id.tv_process_title);
        titleView.setText(item.title);
        titleView.setEnabled(item.status == 1);
        ((TextView) view.findViewById(R.id.tv_process_time)).setText(item.time);
        View editView = view.findViewById(R.id.tv_process_edit);
        editView.setVisibility(showEditBtn && item.status != 1 ? View.VISIBLE : View.GONE);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyBtnClick(v.getId(), position, item);
            }
        });
        return view;
    }
}
