/*
 * Binds rows of a goods search Cursor to list_item_goods_search views. The super constructor gets
 * no layout and an empty column mapping, so all binding happens in the overridden getView. It
 * reads each row's columns by name and resolves start and end city numbers through CityRepository.
 * It formats load, truck length, publish age and deal and message counts, and attaches a
 * GoodsCallListener carrying the row's contact numbers and _id.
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

import app.confirm.City;
import app.model.Goods;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import app.util4.Logger;

public class GoodsSearchAdapter extends SimpleCursorAdapter {

    /**
     * Package-visible so GoodsCallListener can place calls through it.
     */
    Activity activity;

    public GoodsSearchAdapter(Activity activity, Cursor data) {
        super(activity, -1, data, new String[] {}, new int[] {});

        this.activity = activity;

    }

    /**
     * Reads the _id column of the row at position; falls back to the superclass id when no cursor
     * comes back or it has no rows.
     */
    public long getItemId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (null != cursor && cursor.getCount() > 0) {
            return cursor.getLong(cursor.getColumnIndex("_id"));
        }

        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.info("TAG", "" + position);
        GoodsSearchViewHolder vh;
        // A recycled view without a tag is treated like no view and inflated again, so only tagged
        // views are reused.
        if (null == convertView || null == convertView.getTag()) {
            vh = new GoodsSearchViewHolder();

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_item_goods_search, null);

            vh.start = (TextView) convertView.findViewById(R.id.tv_start);
            vh.end = (TextView) convertView.findViewById(R.id.tv_end);
            vh.load = (TextView) convertView.findViewById(R.id.tv_load);
            vh.length = (TextView) convertView.findViewById(R.id.tv_length);
            vh.publishTime = (TextView) convertView
                    .findViewById(R.id.tv_publish_time);
            vh.contactPeople = (TextView) convertView
                    .findViewById(R.id.tv_contact_people);
            vh.callButton = (Button) convertView.findViewById(R.id.btn_call);
            vh.image = (GoodsImageView) convertView.findViewById(R.id.img);
            vh.authIcon = (ImageView) convertView.findViewById(R.id.img_auth);
            vh.dealCount = (TextView) convertView.findViewById(R.id.tv_deal_count);

            convertView.setTag(vh);
        } else {
            vh = (GoodsSearchViewHolder) convertView.getTag();
        }

        // CursorAdapter.getItem moves the shared cursor to this position and returns it, so every
        // read below comes from this row.
        Cursor cursor = (Cursor) getItem(position);

        long id = cursor.getLong(cursor
                .getColumnIndex("_id"));
        int start = cursor.getInt(cursor.getColumnIndex("_start"));
        int end = cursor.getInt(cursor.getColumnIndex("_end"));

        long publishTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
        double load = cursor.getDouble(cursor.getColumnIndex("_weight"));
        String length = cursor.getString(cursor
                .getColumnIndex("_truck_length_set"));

        String contactPhone = cursor
                .getString(cursor.getColumnIndex("_contact_number"));
        String landLine = cursor
                .getString(cursor.getColumnIndex("_land_lines"));
        String contactName = cursor.getString(cursor
                .getColumnIndex("_contact_name"));

        String goodsPictures = cursor.getString(cursor
                .getColumnIndex("_goods_pictures"));

        City startCity = CityRepository.getInstance(activity)
                .queryCityByNumber(start);
        City endCity = CityRepository.getInstance(activity).queryCityByNumber(
                end);

        int authFlag = cursor.getInt(cursor.getColumnIndex("_auth_flag"));
        int dealCount = cursor.getInt(cursor.getColumnIndex("_deal_count"));
        int messageCount = cursor.getInt(cursor.getColumnIndex("_message_count"));


        // City numbers with no match in CityRepository give an empty label.
        if (null != startCity) {
            vh.start.setText(startCity.getName());

        } else {
            vh.start.setText("");
        }
        if (null != endCity) {
            vh.end.setText(endCity.getName());
        } else {
            vh.end.setText("");
        }

        String companyName = cursor.getString(cursor.getColumnIndex("_company_name"));

        // Positive weights are formatted by ChineseCurrencyFormatter.formatNumber into
        // truck_load_weight3; zero or negative shows the unknown text.
        if (load > 0) {
            String loadFloat = ChineseCurrencyFormatter.formatNumber((float) load);
            String loadStr = activity.getString(R.string.truck_load_weight3, loadFloat);
            vh.load.setText(loadStr);
        } else {
            String loadStr = activity.getString(R.string.truck_load_weight_unknown);
            vh.load.setText(loadStr);
        }
        // "13" => 13, "13,15" => 13, null/"" => unknown, "0" => other
        if (!TextUtils.isEmpty(length)) {
            if (length.indexOf(",") != -1) {
                length = length.substring(0, length.indexOf(","));
            }

            String lengthStr;
            if (length.equals("0")) {
                lengthStr = activity.getString(R.string.car_length_other);
            } else {
                lengthStr = activity.getString(R.string.car_length_format2, length);
            }
            vh.length.setText(lengthStr);
        } else {
            String lengthStr = activity.getString(R.string.car_length_format_unknown);
            vh.length.setText(lengthStr);
        }

        if (!TextUtils.isEmpty(goodsPictures)) {
            vh.image.setUrl(AppDirs.joinPath(goodsPictures));
        } else {
            vh.image.setUrl(null);
            vh.image.setUrl("");
        }

        // The _update_time value is shown relative to now through DateTimeHelper.formatTimeAgo.
        vh.publishTime.setText(DateTimeHelper.getInstance(activity)
                .formatTimeAgo(publishTime));
        vh.contactPeople.setText(contactName);

        final Goods goods = new Goods(cursor);

        // Rebuilt on each bind so a recycled row calls the contact of the goods row it now shows;
        // the row's _id is passed as the id argument.
        vh.callButton.setOnClickListener(new GoodsCallListener(this, contactPhone, landLine, id));

        // INVISIBLE, unlike GONE, keeps the badge's space, so the row layout does not shift when
        // the flag is not 1.
        if (authFlag == 1) {
            vh.authIcon.setVisibility(View.VISIBLE);
        } else {
            vh.authIcon.setVisibility(View.INVISIBLE);
        }

        // Both counts fill one format string: deal count first, message count second.
        String dealCountFormat = activity.getString(R.string.deal_count_message_count_format,dealCount,messageCount);
        vh.dealCount.setText(dealCountFormat);

        return convertView;
    }

    /**
     * Child views of one row, stored as the view tag so recycled rows skip findViewById.
     */
    private class GoodsSearchViewHolder {
        TextView start;
        TextView end;
        TextView load;
        TextView length;
        TextView publishTime;
        TextView contactPeople;
        Button callButton;
        GoodsImageView image;
        ImageView authIcon;
        TextView dealCount;
    }

}
