/*
 * Backs a list of goods search results: callers fill it with setItems or appendItems, and the list
 * pulls rows through getCount, getItem and getView. Each row's call button gets a
 * CargoCallListener, which dials the contact and calls reportCallEvent back on this adapter. Rows
 * reuse a CargoViewHolder stored in the view tag, so a recycled view keeps its child lookups and
 * only its texts, image and listener are reset per position. Every method reads the items list,
 * which holds Goods objects that getItemId, findItemById and getView cast to.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.GoodsImageView;

import truck.TruckTypes;
import app.confirm.City;
import app.model.Goods;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CargoListAdapter extends BaseAdapter {
    /**
     * Sent as page_name in every call event this adapter broadcasts.
     */
    public static final String PAGE_NAME = "cargolist";
    /**
     * Package-visible so CargoCallListener can hand it to UiUtils.callContact.
     */
    Activity activity;
    private ArrayList items = new ArrayList();
    /**
     * Labels indexed by Goods.getTruckType(), loaded once in the constructor from the
     * trucks_type_old array.
     */
    String[] truckTypes;

    public CargoListAdapter(Activity activity) {
        this.activity = activity;
        truckTypes = activity.getResources().getStringArray(R.array.trucks_type_old);
    }

    /**
     * Adds to the end without clearing; a null or empty list leaves the data alone and skips
     * notifyDataSetChanged, so the list is not redrawn.
     */
    public void appendItems(List list) {
        if (items == null) {
            items = new ArrayList();
        }
        if (list != null && list.size() > 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row; unlike appendItems it notifies even for a null or empty list, so the
     * list shows as cleared.
     */
    public void setItems(List list) {
        if (items == null) {
            items = new ArrayList();
        }
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Any index outside 0..getCount()-1 gives null instead of an exception; with 3 items, i = 3 or
     * i = -1 both return null.
     */
    @Override
    public Object getItem(int i) {
        if (getCount() == 0
                || i < 0 || i > getCount() - 1) {
            return null;
        }
        return items.get(i);
    }

    /**
     * The goods message id serves as the row id, with 0 for an out-of-range position.
     */
    @Override
    public long getItemId(int i) {
        return getItem(i) == null ? 0 : ((Goods) getItem(i)).getMessageId();
    }

    /**
     * Linear scan that returns the first Goods with a matching message id, or null when none
     * matches.
     */
    public Goods findItemById(long id){
        Goods need = null;
        for(Iterator it = items.iterator(); it.hasNext();){
            Goods message = (Goods) it.next();
            if(message.getMessageId()==id){
                need = message;
                break;
            }
        }
        return need;
    }

    /**
     * Reuses the holder when the recycled view carries one; otherwise inflates
     * list_item_goods_search and caches its child views in a new holder.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        CargoViewHolder holder = null;
        if (view != null && view.getTag() != null) {
            holder = (CargoViewHolder) view.getTag();
        } else {
            holder = new CargoViewHolder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.list_item_goods_search, null);
            holder.startView = (TextView) view.findViewById(R.id.tv_start);
            holder.endView = (TextView) view.findViewById(R.id.tv_end);
            holder.loadView = (TextView) view.findViewById(R.id.tv_load);
            holder.typeView = (TextView) view.findViewById(R.id.tv_type);
            holder.lengthView = (TextView) view.findViewById(R.id.tv_length);
            holder.publishTimeView = (TextView) view
                    .findViewById(R.id.tv_publish_time);
            holder.contactView = (TextView) view
                    .findViewById(R.id.tv_contact_people);
            holder.callButton = (Button) view.findViewById(R.id.btn_call);
            holder.goodsImage = (GoodsImageView) view.findViewById(R.id.img);
            holder.authImage = (ImageView) view.findViewById(R.id.img_auth);
            holder.dealCountView = (TextView) view.findViewById(R.id.tv_deal_count);

            view.setTag(holder);
        }

        // An out-of-range position yields null rather than a row view.
        if (getItem(i) == null) {
            return null;
        }

        Goods message = (Goods) getItem(i);

        // Start and end are city numbers resolved through CityRepository; when a lookup returns
        // null, that text view is not set.
        City startCity = CityRepository.getInstance(activity).queryCityByNumber(
                message.getStart());
        City endCity = CityRepository.getInstance(activity).queryCityByNumber(
                message.getEnd());

        if (startCity != null) {
            holder.startView.setText(startCity.getName());
        }
        if (endCity != null) {
            holder.endView.setText(endCity.getName());
        }
        // A weight of zero or below shows the unknow string instead of a number.
        if (message.getWeight() > 0) {
            String weight = ChineseCurrencyFormatter.formatNumber((float) message
                    .getWeight()) + "吨";
            holder.loadView.setText(weight);
        } else {
            String unknow = activity.getString(R.string.unknow);
            holder.loadView.setText(unknow);
        }

        // Only the first entry of the comma-separated length set is shown: "9.6,13" gives "9.6米",
        // and a first entry of "0" shows "其他".
        if(!TextUtils.isEmpty(message.getTruckLengthSet())){
            String length = "";
            if(message.getTruckLengthSet().indexOf(",")!=-1){
                length = message.getTruckLengthSet().substring(0, message.getTruckLengthSet().indexOf(","));
            }else{
                length = message.getTruckLengthSet();
            }
            if(length.equals("0")){
                length = "其他";
            }else{
                length = length+"米";
            }
            holder.lengthView.setText(length);
        }else{
            holder.lengthView.setText("未知");
        }
        // truckTypes is indexed only when TruckTypes.isValidType accepts the value; any other
        // value shows a fixed label.
        if(TruckTypes.isValidType(message.getTruckType())) {
            holder.typeView.setText(truckTypes[message.getTruckType()]);
        }else{
            holder.typeView.setText("其他");
        }
        // The picture path goes through AppDirs.joinPath first; with no picture, the image view
        // gets null and then an empty string.
        if(!TextUtils.isEmpty(message.getPicture())) {
            holder.goodsImage.setUrl(AppDirs.joinPath(message.getPicture()));
        }else{
            holder.goodsImage.setUrl(null);
            holder.goodsImage.setUrl("");
        }
        holder.publishTimeView.setText(DateTimeHelper.getInstance(activity)
                .formatTimeAgo(message.getUpdateTime()));
        holder.contactView.setText(message.getContact());

        // A fresh listener is set on every bind, so a recycled button reports this row's goods and
        // position, not those of the row it showed before.
        holder.callButton.setOnClickListener(new CargoCallListener(this, message, i));

        // Only an authenticate value of 1 shows the badge; INVISIBLE keeps its space in the
        // layout.
        if(message.getAvatarAuthenticate()==1) {
            holder.authImage.setVisibility(View.VISIBLE);
        }else{
            holder.authImage.setVisibility(View.INVISIBLE);
        }

        // Order count and message count fill the format resource's two placeholders in that order.
        String dealCount = activity.getString(R.string.deal_count_message_count_format, message.getOrderCount(), message.getMessageCount());
        holder.dealCountView.setText(dealCount);

        return view;
    }

    // Broadcasts a tap on the call button as a search log event.
    final void reportCallEvent(String requestId, String goodsId, int index) throws JSONException {
        // Builds a JSON record with the request id, message id and row index, blank referrer
        // fields, element "call" and event "tap". It sends the record as the "data" extra of a
        // broadcast; JSONObject.put may throw JSONException, which the caller catches.
        final String GOODS_SEARCH_LOG_ACTION = "com.fentadex.logistics.consignor.log.view.search_goods";
        Intent intent = new Intent(GOODS_SEARCH_LOG_ACTION);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", PAGE_NAME);
        jsonObject.put("request_id", requestId);
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");
        jsonObject.put("element_id", "call");
        jsonObject.put("event_type", "tap");
        jsonObject.put("message_id", goodsId);
        jsonObject.put("index", index);
        intent.putExtra("data", jsonObject.toString());
        activity.sendBroadcast(intent);
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    private class CargoViewHolder {
        TextView startView;
        TextView endView;
        TextView loadView;
        TextView typeView;
        TextView lengthView;
        TextView publishTimeView;
        TextView contactView;
        Button callButton;
        GoodsImageView goodsImage;
        ImageView authImage;
        TextView dealCountView;
    }
}
