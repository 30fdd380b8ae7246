/*
 * Shows a list of price offers. Callers fill it with setItems, which replaces the contents, or
 * appendItems, which adds to them; both create the backing list on first use. getView reuses rows
 * through PriceViewHolder, whose bind turns an Offer's city numbers, truck length, weight, update
 * time and price into text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

import app.model.Offer;
import app.region.CityRepository;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;

public class PriceListAdapter extends BaseAdapter {

    /**
     * Raw list expected to hold Offer objects, since getView casts each element; it stays null
     * until the first setItems or appendItems call.
     */
    private List items;
    private Context context;

    public PriceListAdapter(Context context) {
        this.context = context;
    }

    public void appendItems(List items) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        // Null or empty input leaves the list unchanged and skips the change notification.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItems(List items){
        if (this.items == null) {
            this.items = new ArrayList();
        }
        // Clearing first makes this a full replacement; the notification fires even when the new
        // list is empty, so the view empties too.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int i) {
        // A null element and a null list both yield null.
        return items != null && items.get(i) != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so offers are not told apart by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Offer o = (Offer) items.get(i);
        PriceViewHolder holder;
        // Only a null view triggers inflation; any recycled view is expected to carry a
        // PriceViewHolder tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_price, null);
            holder = new PriceViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PriceViewHolder) view.getTag();
        }
        holder.bind(o);
        return view;
    }

    private class PriceViewHolder {

        private TextView startView;
        private TextView endView;
        private TextView truckLengthView;
        private TextView truckLoadView;
        private TextView timeView;
        private TextView priceView;

        public PriceViewHolder(View view) {
            this.startView = (TextView) view.findViewById(R.id.tv_start);
            this.endView = (TextView) view.findViewById(R.id.tv_end);
            this.truckLengthView = (TextView) view.findViewById(R.id.tv_truck_length);
            this.truckLoadView = (TextView) view.findViewById(R.id.tv_truck_load);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
            this.priceView = (TextView) view.findViewById(R.id.tv_price);
        }

        public void bind(Offer offer) {
            this.startView.setText(getCityName(offer.getStart()));
            this.endView.setText(getCityName(offer.getEnd()));
            double truckLen = offer.getTruckLength();
            // A length of 0 or less shows the unknown text; a length such as 9.6 is formatted and
            // placed into the length format string.
            if (truckLen <= 0) {
                this.truckLengthView.setText(getStringById(R.string.car_length_format_unknown));
            } else {
                this.truckLengthView.setText(context.getString(R.string.car_length_format2, ChineseCurrencyFormatter.formatNumber(Double.valueOf(truckLen).doubleValue())));
            }
            // Only a weight of exactly 0.0 shows the unknown text; any other value, negative
            // included, is formatted.
            if (offer.getWeight() == 0.0) {
                this.truckLoadView.setText(getStringById(R.string.load_number_format_unknown));
            } else {
                this.truckLoadView.setText(context.getString(R.string.load_number_format2, ChineseCurrencyFormatter.formatNumber(offer.getWeight())));
            }
            String timeStr = DateTimeHelper.getInstance(context).formatRelativeTime(offer.getUpdateTime());
            // The price is prefixed with the yuan sign after number formatting.
            String priceStr = "￥" + ChineseCurrencyFormatter.formatNumber(offer.getPrice());
            this.timeView.setText(timeStr);
            this.priceView.setText(priceStr);
        }
    }

    private String getCityName(int number) {
        // Maps a city number to its display name through the shared CityRepository.
        return CityRepository.getInstance(context).queryCityByNumber(number).getName();
    }

    private String getStringById(int resId) {
        return context.getString(resId);
    }
}
