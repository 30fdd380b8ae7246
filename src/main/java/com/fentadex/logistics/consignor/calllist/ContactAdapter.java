package com.fentadex.logistics.consignor.calllist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.ContactPhone;

import java.util.ArrayList;
import java.util.List;

import app.model.GoodsCallContact;
import app.region.CityRepository;
import app.util4.DateTimeHelper;

/**
 * Rows of the drivers who called about one goods item: name, number, current city and time of the
 * call. Tapping a row hands its number to the listener (the call dialog).
 */
class ContactAdapter extends BaseAdapter {

    interface Listener {
        void showCallDialog(int position, ContactPhone phone);
    }

    private final Context context;
    private List<GoodsCallContact> contacts = new ArrayList<GoodsCallContact>();
    private Listener listener;

    ContactAdapter(Context context) {
        this.context = context;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setContacts(List<GoodsCallContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public GoodsCallContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getDriverId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_call_goods_contact_list, parent, false);
            view.findViewById(R.id.btn_join).setVisibility(View.GONE);
        }
        final GoodsCallContact item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getDriverNickName());
        TextView phoneView = (TextView) view.findViewById(R.id.tv_phone);
        phoneView.setText(TextUtils.isEmpty(item.getTelephone()) ? "" : "(" + item.getTelephone() + ")");
        ((TextView) view.findViewById(R.id.tv_current_city)).setText(item.getCity() == 0 ? "当前城市:未知"
                : "当前城市:" + CityRepository.getInstance(context).getCityName(item.getCity()));
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateTimeHelper.getInstance(context).formatTimeAgo(item.getUpdateTime()));
        view.findViewById(R.id.img_auth).setVisibility(item.getAvatarAuthenticate() == 1 ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showCallDialog(position, new ContactPhone(position, item.getDriverNickName(), item.getTelephone()));
                }
            }
        });
        return view;
    }
}
