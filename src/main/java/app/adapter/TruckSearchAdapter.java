/*
 * Binds a cursor of truck search results to list rows, showing at most 20 of them. Each row shows
 * the route's city names and the load and length, with fallbacks when a value is unknown. It also
 * shows the truck's latest known city and, when both positions are known, its great-circle
 * distance from the stored consignor location. The call button gets a TruckCallClickListener
 * holding this adapter, the cursor and the row position; the listener calls back into
 * sendDriverCallLog before calling. Row views are reused through a TruckViewHolder kept in the
 * view's tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.fentadex.logistics.consignor.common.ui.widget.TruckImageView;

import org.json.JSONException;
import org.json.JSONObject;

import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.DateTimeHelper;
import app.util4.ValidationUtil;

public class TruckSearchAdapter extends SimpleCursorAdapter {

    /**
     * Package-visible because TruckCallClickListener uses it for analytics, dialing and the log
     * broadcast.
     */
    Activity activity;

    private static final double EARTH_RADIUS = 6378137;//地球半径 单位:M

    public TruckSearchAdapter(Activity activity, Cursor c) {
        // No layout id or column mapping is given; getView binds every row by hand.
        super(activity, -1, c, new String[0], new int[0]);
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
        // The row's _user_id becomes the item id; a missing or empty cursor falls back to the
        // default id.
        Cursor cursor = (Cursor) getItem(position);
        int userId = 0;
        if (cursor != null && cursor.getCount() > 0) {
            userId = cursor.getColumnIndex("_user_id");
            return cursor.getLong(userId);
        }
        return super.getItemId(position);
    }

    @Override
    public int getCount() {
        // Caps the list at 20 rows, so a cursor of 35 results shows 20 and one of 7 shows 7.
        return super.getCount() > 20 ? 20 : super.getCount();
    }

    //角度转弧度
    private static double toRadians(double degrees) {
        return Math.PI * degrees / 180;
    }

    /**
     * Haversine distance on a sphere of EARTH_RADIUS: a is the squared half-chord and c the
     * central angle in radians. The result is in whole metres, because the rounded long is divided
     * by 10000 with integer division. Two equator points one degree of longitude apart give c ≈
     * 0.0174533 and about 111319 m.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        // distance in meters
        double φ1 = toRadians(lat1);
        double φ2 = toRadians(lat2);
        double Δφ = toRadians(lat1) - toRadians(lat2);
        double Δλ = toRadians(lon1) - toRadians(lon2);

        double a = Math.pow(Math.sin(Δφ / 2), 2) +
                Math.cos(φ1) * Math.cos(φ2) *
                        Math.pow(Math.sin(Δλ / 2), 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        long distance = Math.round(EARTH_RADIUS * c * 10000) / 10000;
        return distance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TruckViewHolder viewHolder;
        // A recycled view without a holder tag is inflated afresh.
        if (null == convertView || convertView.getTag() == null) {
            viewHolder = new TruckViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_trucks_search, null);
            viewHolder.image = (TruckImageView) convertView.findViewById(R.id.img);
            viewHolder.startView = (TextView) convertView.findViewById(R.id.tv_start);
            viewHolder.endView = (TextView) convertView.findViewById(R.id.tv_end);
            viewHolder.loadView = (TextView) convertView.findViewById(R.id.tv_load);
            viewHolder.lengthView = (TextView) convertView.findViewById(R.id.tv_length);
            viewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_publish_time);
            viewHolder.contactPeopleView = (TextView) convertView.findViewById(R.id.tv_contact_people);
            viewHolder.callButton = (Button) convertView.findViewById(R.id.btn_call);
            viewHolder.latestCityView = (TextView) convertView.findViewById(R.id.tv_latest_city);
            viewHolder.locationImage = (ImageView) convertView.findViewById(R.id.img_location_enable);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.authImage = (ImageView) convertView.findViewById(R.id.img_auth);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TruckViewHolder) convertView.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);
        String imgPath = cursor.getString(cursor.getColumnIndex("_picture"));
        int start = cursor.getInt(cursor.getColumnIndex("_start"));
        int end = cursor.getInt(cursor.getColumnIndex("_end"));
        long userId = cursor.getLong(cursor.getColumnIndex("_user_id"));
        double load = cursor.getDouble(cursor.getColumnIndex("_truck_load"));
        double length = cursor.getDouble(cursor.getColumnIndex("_truck_length"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
        String phone = cursor.getString(cursor.getColumnIndex("_telephone"));
        int isVoip = cursor.getInt(cursor.getColumnIndex("_is_voip"));
        String name = cursor.getString(cursor.getColumnIndex("_contact"));

        City startObj = CityRepository.getInstance(activity).queryCityByNumber(start);
        City endObj = CityRepository.getInstance(activity).queryCityByNumber(end);

        int authFlag = cursor.getInt(cursor.getColumnIndex("_auth_flag"));
        // INVISIBLE keeps the badge's space, so rows line up whether or not the driver is
        // verified.
        if (authFlag == 1) {
            viewHolder.authImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.authImage.setVisibility(View.INVISIBLE);
        }

        // Empty text for a missing city keeps a reused row from showing the previous row's name.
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

        // Load and length of 0 or less show the unknown format; positive values are formatted with
        // ValidationUtil.formatFloat and placed into the format strings.
        if (load > 0) {
            String loadStr = ValidationUtil.formatFloat((float) load);
            viewHolder.loadView.setText(activity.getString(R.string.load_number_format2, loadStr));
        } else {
            viewHolder.loadView.setText(activity.getString(R.string.load_number_format_unknown));
        }

        if (length > 0) {
            String lengthStr = ValidationUtil.formatFloat((float) length);
            viewHolder.lengthView.setText(activity.getString(R.string.car_length_format2, lengthStr));
        } else {
            viewHolder.lengthView.setText(activity.getString(R.string.car_length_format_unknown));
        }
        if (!TextUtils.isEmpty(imgPath)) {
            viewHolder.image.setUrl(AppDirs.joinPath(imgPath));
        } else {
            viewHolder.image.setUrl(null);
            viewHolder.image.setUrl("");
        }

        int latestCityCode = cursor.getInt(cursor.getColumnIndex("_latest_city_code"));
        // Codes of 0 or below, and codes of no known city, show the unknown-location text and grey icon.
        City latestCity = latestCityCode > 0 ? CityRepository.getInstance(activity).queryCityByNumber(latestCityCode) : null;
        if (latestCity != null) {
            viewHolder.latestCityView.setText("当天城市：" + latestCity.getName());
            viewHolder.locationImage.setImageResource(R.drawable.img_location);
        } else {
            viewHolder.locationImage.setImageResource(R.drawable.img_location_gray);
            viewHolder.latestCityView.setText("未知位置");
        }

        viewHolder.contactPeopleView.setText(name);
        String publishTime = DateTimeHelper.getInstance(activity).formatSmartDate(updateTime);
        viewHolder.publishTimeView.setText(publishTime);
        // The user id in the tag is what TruckCallClickListener logs as the driver id.
        viewHolder.callButton.setTag(cursor.getLong(cursor.getColumnIndex("_user_id")));
        // The cursor and position let the listener reread this row's request id at click time.
        viewHolder.callButton.setOnClickListener(new TruckCallClickListener(this, cursor, position, isVoip, phone, userId));

        double consignorlatitude[] = AppPrefs.getLocation();
        // The truck array is longitude then latitude, and the stored location is read the same
        // way: index 1 is passed as latitude and index 0 as longitude.
        double truckLatitude[] = {cursor.getDouble(cursor.getColumnIndex("_latest_lon")),
                cursor.getDouble(cursor.getColumnIndex("_latest_lat"))};

        // A coordinate of 0 or below counts as missing and hides the distance; all four values
        // must be positive.
        if (consignorlatitude[0] > 0 && consignorlatitude[1] > 0 && truckLatitude[0] > 0 && truckLatitude[1] > 0) {
            viewHolder.distanceView.setVisibility(View.VISIBLE);
            double distance = getDistance(consignorlatitude[1], consignorlatitude[0], truckLatitude[1], truckLatitude[0]);
            // Under 1000 m the distance shows in whole metres, otherwise in truncated whole
            // kilometres, so 111319 m shows as 111 km.
            if (distance < 1000) {
                String disStr = String.format("距我%1$dM", (int) distance);
                viewHolder.distanceView.setText(disStr);
            } else {
                String disStr = String.format("距我%1$dKM", (int) (distance / 1000));
                viewHolder.distanceView.setText(disStr);
            }
        } else {
            viewHolder.distanceView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Broadcasts a tap event for calling a driver as a JSON string in the intent's data extra,
     * with the row's request id, the driver id and the list index; the referrer fields are sent
     * empty.
     */
    public void sendDriverCallLog(String requestId, long userId, int position) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.find_truck");
        JSONObject json = new JSONObject();
        json.put("page_name", "driverlist");
        json.put("element_id", "call_driver");
        json.put("event_type", "tap");
        json.put("request_id", requestId);
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("driver_id", userId);
        json.put("index", position);
        intent.putExtra("data", json.toString());
        activity.sendBroadcast(intent);
    }

    /**
     * Caches the row's child views so lookups happen only on inflation.
     */
    private class TruckViewHolder {
        TruckImageView image;
        TextView startView;
        TextView endView;
        TextView loadView;
        TextView lengthView;
        TextView publishTimeView;
        TextView contactPeopleView;
        TextView latestCityView;
        ImageView locationImage;
        TextView distanceView;
        Button callButton;
        ImageView authImage;
    }
}
