/*
 * Binds a cursor of goods search results to list rows. Each row's codes are turned into display
 * text: city numbers become names through CityRepository, weight and truck length get unit
 * suffixes or an unknown text, and the truck type code indexes a string array loaded once in the
 * constructor. The call button gets a GoodsCallClickListener carrying the row's numbers and goods
 * id, which reaches back into this adapter for its activity. Row views are reused through a
 * GoodsViewHolder stored as the view's tag.
 */
package app.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.GoodsImageView;

import truck.TruckTypes;
import app.confirm.City;
import app.model.SubscribeMessage;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;

public class GoodsSearchAdapter2 extends SimpleCursorAdapter {
    /**
     * Package-visible because GoodsCallClickListener reads it to start calls.
     */
    Activity activity;
    /**
     * Display names for truck type codes; a code is used directly as the index, so the array order
     * must match the codes TruckTypes accepts.
     */
    String[] truckTypes;

    public GoodsSearchAdapter2(Activity activity, Cursor c) {
        // No layout id or column mapping is given, since getView builds every row itself instead
        // of using the cursor adapter's default binding.
        super(activity, -1, c, new String[0], new int[0]);
        this.activity = activity;
        truckTypes = this.activity.getResources().getStringArray(R.array.trucks_type_old);
    }

    @Override
    public long getItemId(int position) {
        // getItem moves the cursor to the position and returns it; the row's _id column becomes
        // the item id, with the default id used when the cursor is missing or empty.
        Cursor cursor = (Cursor) getItem(position);
        int id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            id = cursor.getColumnIndex("_id");
            return cursor.getLong(id);
        }
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder;
        // A recycled view without a holder tag is treated like no view, so a fresh row is
        // inflated.
        if (null == convertView || convertView.getTag() == null) {
            viewHolder = new GoodsViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_goods_search, null);
            viewHolder.startView = (TextView) convertView.findViewById(R.id.tv_start);
            viewHolder.endView = (TextView) convertView.findViewById(R.id.tv_end);
            viewHolder.loadView = (TextView) convertView.findViewById(R.id.tv_load);
            viewHolder.lengthView = (TextView) convertView.findViewById(R.id.tv_length);
            viewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_publish_time);
            viewHolder.contactPeopleView = (TextView) convertView.findViewById(R.id.tv_contact_people);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.callButton = (Button) convertView.findViewById(R.id.btn_call);
            viewHolder.image = (GoodsImageView) convertView.findViewById(R.id.img);
            viewHolder.authImage = (ImageView) convertView.findViewById(R.id.img_auth);
            viewHolder.unreadFlagImage = (ImageView) convertView.findViewById(R.id.iv_unread_flag);
            viewHolder.dealCountView = (TextView) convertView.findViewById(R.id.tv_deal_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);
        long goodsid = cursor.getLong(cursor.getColumnIndex("_id"));
        int start = cursor.getInt(cursor.getColumnIndex("_start"));
        int end = cursor.getInt(cursor.getColumnIndex("_end"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
        double load = cursor.getDouble(cursor.getColumnIndex("_weight"));
        int truckType = cursor.getInt(cursor.getColumnIndex("_truck_type"));
        String length = cursor.getString(cursor.getColumnIndex("_truck_length_set"));
        String phone = cursor.getString(cursor.getColumnIndex("_contact_number"));
        String landLine = cursor.getString(cursor.getColumnIndex("_land_lines"));
        String name = cursor.getString(cursor.getColumnIndex("_contact_name"));
        int readFlag = cursor.getInt(cursor.getColumnIndex("_read_flag"));
        int authFlag = cursor.getInt(cursor.getColumnIndex("_auth_flag"));
        int dealCount = cursor.getInt(cursor.getColumnIndex("_deal_count"));
        int messageCount = cursor.getInt(cursor.getColumnIndex("_message_count"));

        cursor.getString(cursor.getColumnIndex("_company_name"));

        // Only a read flag of exactly 1 hides the unread marker; 0 or any other value shows it.
        if (readFlag == 1) {
            viewHolder.unreadFlagImage.setVisibility(View.GONE);
        } else {
            viewHolder.unreadFlagImage.setVisibility(View.VISIBLE);
        }

        String imgPath = cursor.getString(cursor.getColumnIndex("_goods_pictures"));

        // Unknown city numbers give a null lookup and an empty label, so a reused row never keeps
        // the previous row's city text.
        City startObj = CityRepository.getInstance(activity).queryCityByNumber(start);
        City endObj = CityRepository.getInstance(activity).queryCityByNumber(end);
        if (startObj != null) {
            viewHolder.startView.setText(startObj.getName());
        } else {
            viewHolder.startView.setText("");
        }

        if (endObj != null) {
            viewHolder.endView.setText(endObj.getName());
        } else {
            viewHolder.endView.setText("");
        }

        // A weight of 0 or less counts as unknown; a weight such as 12.5 is formatted by
        // formatNumber and given the tonnes suffix.
        if (load > 0) {
            String loadStr = ChineseCurrencyFormatter.formatNumber((float) load) + "吨";
            viewHolder.loadView.setText(loadStr);
        } else {
            String unknow = activity.getString(R.string.unknow);
            viewHolder.loadView.setText(unknow);
        }

        // The length column may hold a comma-separated list and only its first value is shown, so
        // "9.6,13" becomes 9.6 with the metres suffix, while a first value of "0" shows the other
        // label.
        if (!TextUtils.isEmpty(length)) {
            if (length.indexOf(",") != -1) {
                length = length.substring(0, length.indexOf(","));
            }
            String lengthStr;
            if (length.equals("0")) {
                lengthStr = "其他";
            } else {
                lengthStr = length + "米";
            }
            viewHolder.lengthView.setText(lengthStr);
        } else {
            String unknow = activity.getString(R.string.unknow);
            viewHolder.lengthView.setText(unknow);
        }

        // The type code is checked before it indexes truckTypes; codes that fail the check show
        // the other label.
        if (TruckTypes.isValidType(truckType)) {
            viewHolder.typeView.setText(truckTypes[truckType]);
        } else {
            viewHolder.typeView.setText("其他");
        }
        // A non-empty picture path is passed through AppDirs.joinPath before it is set on the
        // image view.
        if (!TextUtils.isEmpty(imgPath)) {
            viewHolder.image.setUrl(AppDirs.joinPath(imgPath));
        } else {
            viewHolder.image.setUrl(null);
            viewHolder.image.setUrl("");
        }

        String publishTime = DateTimeHelper.getInstance(activity).formatTimeAgo(updateTime);
        viewHolder.publishTimeView.setText(publishTime);
        viewHolder.contactPeopleView.setText(name);
        new SubscribeMessage(cursor);

        // A new listener is attached on every bind, so a reused row calls the numbers of the goods
        // it now shows, not those of the previous goods.
        viewHolder.callButton.setOnClickListener(new GoodsCallClickListener(this, phone, landLine, goodsid));

        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // between verified and unverified entries.
        if (authFlag == 1) {
            viewHolder.authImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.authImage.setVisibility(View.INVISIBLE);
        }
        String dealCountStr = activity.getString(R.string.deal_count_message_count_format, dealCount, messageCount);

        viewHolder.dealCountView.setText(dealCountStr);
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private class GoodsViewHolder {
        TextView startView;
        TextView endView;
        TextView loadView;
        TextView lengthView;
        TextView publishTimeView;
        TextView contactPeopleView;
        TextView typeView;
        Button callButton;
        ImageView authImage;
        GoodsImageView image;
        ImageView unreadFlagImage;
        TextView dealCountView;
    }

}
