/*
 * Shows Friend rows in a ListView from the adapter's own copy of the list, inflating
 * list_item_my_friend only for unrecycled views and caching children in a holder tag. getView
 * fills each row with an avatar, a location line resolved through CityRepository that becomes
 * position_unknown when stale, a display name, truck length, a follow star and a quote area. The
 * showQuote flag picks between the last quoted price with its age and a count of route quotes.
 * Each call button gets a MyFriendCallListener that dials and calls back into sendCallEvent.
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
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.confirm.City;
import app.model.Friend;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import app.util4.Logger;
import app.util4.ValidationUtil;

public class MyFriendAdapter extends BaseAdapter {
    /**
     * Package-visible so MyFriendCallListener can reach it for dialing and analytics.
     */
    Activity activity;
    private CityRepository areaManager;

    /**
     * Filled by copying the caller's elements in the constructor and in setItems.
     */
    private List items = new ArrayList();

    public MyFriendAdapter(Activity activity, List items) {
        this.activity = activity;
        areaManager = CityRepository.getInstance(activity);
        this.items.addAll(items);
    }

    /**
     * False by default, so rows start with the route quote count; setShowQuote switches to the
     * last-price view.
     */
    private boolean showQuote = false;

    public long getItemId(int position) {
        return position;
    }

    /**
     * Bounds-checked lookup that returns null for a negative or too-large position.
     */
    public Friend getDriver(int position) {
        if(position < getCount() && position >= 0){
            return (Friend) items.get(position);
        }else {
            return null;
        }
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Stores the flag that getView reads on the next bind, then sends both invalidation and change
     * notifications.
     */
    public void setShowQuote(boolean b) {
        showQuote = b;
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyFriendViewHolder viewHolder;
        // Inflates and builds the holder only when no view is recycled; a recycled view's tag is
        // cast back to MyFriendViewHolder.
        if (convertView == null) {
            viewHolder = new MyFriendViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_my_friend, null);

            viewHolder.avatar = (UserAvatarImageView) convertView.findViewById(R.id.img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.callButton = (Button) convertView.findViewById(R.id.btn_call);
            viewHolder.length = (TextView) convertView.findViewById(R.id.tv_length);
            viewHolder.authIcon = (ImageView) convertView.findViewById(R.id.img_authen_flag);
            viewHolder.starIcon = (ImageView) convertView.findViewById(R.id.img_star);

            viewHolder.quotedCount = (TextView) convertView.findViewById(R.id.tv_quoted_count);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.quotedPriceLayout = convertView.findViewById(R.id.ll_quoted_price);
            viewHolder.quotedTime = (TextView) convertView.findViewById(R.id.tv_quoted_time);
            viewHolder.lastQuotedTag = (TextView) convertView.findViewById(R.id.tv_last_quoted_tag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyFriendViewHolder) convertView.getTag();
        }

        Friend friend = (Friend) items.get(position);
        String picture = friend.getPicture();

        if (!TextUtils.isEmpty(picture)) {
            viewHolder.avatar.setUrl(AppDirs.joinPath(picture));
        } else {
            viewHolder.avatar.setUrl(null);
            viewHolder.avatar.setUrl("");
        }
        long positionTime = friend.getPositionTime();
        // More than one day since the position time counts as stale.
        boolean isLocationExpired =  isLocationExpired(positionTime);

        int cityId = friend.getCityId();
        // A city id of 0 gets the fixed no-position text, regardless of the position time.
        if (cityId == 0) {
            viewHolder.tel.setText("暂无位置");
        } else {
            viewHolder.tel.setVisibility(View.VISIBLE);
            String city = null;
            String province = null;
            City cityObj = areaManager.queryCityByNumber(cityId);
            if (cityObj != null) {
                city = cityObj.getName();
                City provinceObj = areaManager.getParent(cityObj);
                province = provinceObj.getName();
            }
            StringBuilder cityBuilder = new StringBuilder();

            // Province and city are joined without a separator, and the province is left out when
            // it equals the city name: P and C give "PC", while C and C give "C".
            if (province != null) {
                if (!province.equals(city)) {
                    cityBuilder.append(province);
                }
            }
            if (null != city) {
                cityBuilder.append(city);
            }
            if(cityObj != null) {
                viewHolder.tel.setText("当天位置:" + cityBuilder);
            } else {
                viewHolder.tel.setText(R.string.position_unknown);
            }
            // A stale position overrides whatever city text was set above, even when the city was
            // found.
            if (isLocationExpired)
            {
                viewHolder.tel.setText(R.string.position_unknown);
            }
        }

        String telephone = friend.getTelephone();
        // Rebuilt on each bind because a recycled row now stands for a different friend and
        // position.
        viewHolder.callButton.setOnClickListener(new MyFriendCallListener(this, telephone, friend, position));

        int authFlag = friend.getAvatarAuthenticate();
        if (authFlag == 1) {
            viewHolder.authIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.authIcon.setVisibility(View.GONE);
        }

        String userName = friend.getUserName();
        String nickName = friend.getNickName();
        StringBuilder nameStrBuilder = new StringBuilder();
        // Name preference: "userName(nickName)", e.g. "U(N)", then userName alone, nickName alone,
        // and finally the telephone number.
        if (!TextUtils.isEmpty(userName)) {
            nameStrBuilder.append(userName);
            if (!TextUtils.isEmpty(nickName)) {
                nameStrBuilder.append("(").append(nickName)
                        .append(")");
            }
        } else if (!TextUtils.isEmpty(nickName)) {
            nameStrBuilder.append(nickName);
        } else {
            nameStrBuilder.append(telephone);
        }
        viewHolder.name.setText(nameStrBuilder.toString());

        viewHolder.length.setVisibility(View.VISIBLE);

        double truckLength = friend.getTruckLength();
        // Non-positive lengths show the unknown text; positive ones are formatted by
        // ValidationUtil.formatFloat.
        if (truckLength > 0) {
            String lengthFloat = ValidationUtil.formatFloat((float) truckLength);
            viewHolder.length.setText(activity.getString(R.string.car_length_format2, lengthFloat));

        } else {
            viewHolder.length.setText(activity.getString(R.string.car_length_format_unknown));
        }

        int focusType = friend.getFallowFlag();
        // Only a follow flag of exactly 1 shows the star.
        if (focusType == 1) {
            viewHolder.starIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.starIcon.setVisibility(View.GONE);
        }

        // Quote mode shows the price block and hides the count, and the other mode does the
        // reverse, so exactly one of the two is visible.
        if (showQuote) {
            viewHolder.quotedPriceLayout.setVisibility(View.VISIBLE);
            viewHolder.quotedCount.setVisibility(View.GONE);

            // A positive last price shows as "￥" plus ChineseCurrencyFormatter.formatNumber, with
            // its age and the last-quoted tag. Otherwise a no-quote text replaces the price, and
            // the age and tag are hidden.
            if (friend.getLastPrice() > 0) {
                viewHolder.price.setText("￥" + ChineseCurrencyFormatter.formatNumber(friend.getLastPrice()));
                String date = DateTimeHelper.getInstance(activity)
                        .formatTimeAgo(friend.getLastPriceTime());
                viewHolder.quotedTime.setText(date);

                viewHolder.lastQuotedTag.setVisibility(View.VISIBLE);
                viewHolder.quotedTime.setVisibility(View.VISIBLE);

            } else {
                viewHolder.price.setText("暂无报价");
                viewHolder.quotedTime.setVisibility(View.GONE);
                viewHolder.lastQuotedTag.setVisibility(View.GONE);
            }

        } else {
            viewHolder.quotedPriceLayout.setVisibility(View.GONE);
            viewHolder.quotedCount.setVisibility(View.VISIBLE);
            int times = friend.getQuotedTimesCount();

            // E.g. 3 quoted routes give "共3条线路报价"; zero or fewer give the no-route-quote text.
            if (times > 0) {
                viewHolder.quotedCount.setText("共" + friend.getQuotedTimesCount() + "条线路报价");
            } else {
                viewHolder.quotedCount.setText("暂无线路报价");
            }
        }

        Logger.info("TAG", "Focus Name:" + viewHolder.name.getText() + ",size:" + viewHolder.name.getText().length());
        return convertView;
    }

    /**
     * Builds the fixed tap-event JSON for the call button with the driver id and row index, and
     * broadcasts it in the "data" extra under the my_park log action. MyFriendCallListener catches
     * the JSONException that put may throw.
     */
    public void sendCallEvent(long friendId, int i) throws JSONException {
        String action = "com.fentadex.logistics.consignor.log.module.my_park";
        Intent intent = new Intent(action);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "my_caryard");
        jsonObject.put("element_id", "call_driver");
        jsonObject.put("event_type", "tap");
        jsonObject.put("request_id", "");
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");
        jsonObject.put("driver_id", friendId);
        jsonObject.put("index", i);
        intent.putExtra("data", jsonObject.toString());
        activity.sendBroadcast(intent);
    }

    /**
     * Maps comma-separated city ids to names, dropping empty pieces and unknown ids and keeping
     * each name once in first-seen order. The names are joined with commas and "方向" is appended:
     * "7,,7,9" gives "name7,name9方向", and input with no known ids gives "".
     */
    private String formatAreaNames(Activity activity, String areaNames) {
        CityRepository areaManager = CityRepository.getInstance(activity);
        String[] areaNamesArr = areaNames.split(",");
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (String areaName : areaNamesArr) {
            if (!TextUtils.isEmpty(areaName)) {
                City tmp = areaManager.queryCityById(areaName);
                if (tmp != null) {
                    names.add(tmp.getName());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name);
            sb.append(",");
        }
        return (sb.length() > 0) ? sb.substring(0, sb.length() - 1) + "方向" : "";
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Stale when more than 86,400,000 ms (24 hours) have passed since the given time, so a zero
     * time is always stale and a future one never is.
     */
    private boolean isLocationExpired(long time){
        long now = System.currentTimeMillis();
        long target = time;
        long difference = now - target;
        return difference > 24 * 3600 * 1000;// 大于1天
    }

    /**
     * No bounds check, unlike getDriver: an out-of-range position throws.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Row view cache kept as the tag; quotedPriceLayout is held as a plain View because only its
     * visibility changes.
     */
    private class MyFriendViewHolder {
        UserAvatarImageView avatar;
        TextView tel;
        TextView name;
        Button callButton;
        TextView length;
        ImageView authIcon;
        ImageView starIcon;

        TextView quotedCount;

        TextView price;
        View quotedPriceLayout;
        TextView quotedTime;
        TextView lastQuotedTag;

    }

}
