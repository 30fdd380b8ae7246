/*
 * Feeds a ListView with Friend rows held in the adapter's own list, inflating
 * list_item_friend_focus only for unrecycled views and caching child views in a holder kept as the
 * view tag. getView binds one Friend per row: avatar, a location line resolved through
 * CityRepository that greys out once the position is over a day old, and a name and truck summary
 * chosen by request type. Each bind attaches a new FocusCallListener, which dials the friend and
 * calls back into sendCallEvent to broadcast a tap log.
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

import truck.TruckTypes;
import app.model.Friend;
import app.confirm.City;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.DateTimeHelper;
import app.util4.Logger;
import app.util4.ValidationUtil;

public class FocusFriendAdapter extends BaseAdapter {
    /**
     * Package-visible so FocusCallListener can start the dialer and log analytics through it.
     */
    Activity activity;
    /**
     * Filled by copying the given elements in the constructor and setItems, so the caller's list
     * object itself is not held.
     */
    private List items = new ArrayList();

    /**
     * The position doubles as the id, so after setItems the same id can refer to a different
     * friend.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null instead of throwing when position is negative or past the end, unlike getItem.
     */
    public Friend getDriver(int position) {
        if(position < getCount() && position >= 0){
            return (Friend) items.get(position);
        }else {
            return null;
        }
    }

    /**
     * Replaces every row and triggers a redraw; an empty list clears the view.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Fetched once in the constructor and reused by every getView call for city and province
     * lookups.
     */
    private CityRepository areaManager;

    public FocusFriendAdapter(Activity activity, List items) {
        this.activity = activity;
        areaManager = CityRepository.getInstance(activity);
        this.items.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FocusFriendViewHolder viewHolder;
        // Only a null convertView inflates the layout and builds a holder; a recycled view reuses
        // the holder from its tag and skips findViewById.
        if (convertView == null) {
            viewHolder = new FocusFriendViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_friend_focus, null);

            viewHolder.avatar = (UserAvatarImageView) convertView.findViewById(R.id.img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.positionTime = (TextView) convertView
                    .findViewById(R.id.tv_position_time);
            viewHolder.callButton = (Button) convertView.findViewById(R.id.btn_call);
            viewHolder.locationIcon = (ImageView) convertView.findViewById(R.id.img_location_enable);
            viewHolder.length = (TextView) convertView.findViewById(R.id.tv_length);
            viewHolder.load = (TextView) convertView.findViewById(R.id.tv_load);
            viewHolder.authIcon = (ImageView) convertView.findViewById(R.id.img_authen_flag);
            viewHolder.cityDirections = (TextView) convertView.findViewById(R.id.tv_city_directions);
            viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FocusFriendViewHolder) convertView.getTag();
        }

        Friend friend = (Friend) items.get(position);
        String picture = friend.getPicture();
        String userName = friend.getUserName();
        String nickName = friend.getNickName();
        double truckLoad = friend.getTruckLoad();
        double truckLength = friend.getTruckLength();
        String telephone = friend.getTelephone();
        int cityId = friend.getCityId();
        long positionTime = friend.getPositionTime();
        int requestType = friend.getRequestType();
        int authFlag = friend.getAvatarAuthenticate();

        // Computed up front because both the time label and the location icon depend on it.
        boolean isLocationExpired =  isLocationExpired(positionTime);

        if (!TextUtils.isEmpty(picture)) {
            viewHolder.avatar.setUrl(AppDirs.joinPath(picture));
        } else {
            viewHolder.avatar.setUrl(null);
            viewHolder.avatar.setUrl("");
        }

        // A city id of 0 is treated as no position: fixed placeholder text, hidden time and the
        // grey icon.
        if (cityId == 0) {
            viewHolder.tel.setText("暂无位置");
            viewHolder.positionTime.setVisibility(View.GONE);
            viewHolder.locationIcon.setImageResource(R.drawable.img_location_grey);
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
            // The province is prepended only when its name differs from the city's, with no
            // separator; province P and city C give "PC", while P and P give just "P".
            StringBuilder cityBuilder = new StringBuilder();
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
                viewHolder.positionTime.setVisibility(View.VISIBLE);
            }
            // A position under a day old shows its time with the pattern yyyy/M/d HH:mm, with
            // month and day unpadded, plus the img_location icon. A stale one overwrites the city
            // text with position_unknown, hides the time and uses the grey icon.
            if(!isLocationExpired){
                viewHolder.positionTime.setVisibility(View.VISIBLE);
                viewHolder.positionTime.setText(DateTimeHelper.formatWithPattern(positionTime,"yyyy/M/d HH:mm"));
                viewHolder.positionTime.setVisibility(View.VISIBLE);
                viewHolder.locationIcon.setImageResource(R.drawable.img_location);
            }else {
                viewHolder.locationIcon.setImageResource(R.drawable.img_location_grey);
                viewHolder.tel.setText(R.string.position_unknown);
                viewHolder.positionTime.setVisibility(View.GONE);
            }
        }
        // Rebuilt on each bind because a recycled row now stands for another friend and position.
        viewHolder.callButton.setOnClickListener(new FocusCallListener(this, telephone, friend, position));
        // Only a flag of exactly 1 shows the badge; GONE otherwise also frees its space.
        if (authFlag == 1) {
            viewHolder.authIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.authIcon.setVisibility(View.GONE);
        }
        // Types 1 and 2 choose how name, load and length are shown; any other value skips those
        // views.
        switch (requestType) {
            case 1:
                // Name preference: userName with nickName in brackets, e.g. "U(N)", then userName
                // alone, nickName alone, and finally the telephone number.
                StringBuilder nameStrBuilder = new StringBuilder();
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
                viewHolder.cityDirections.setVisibility(View.GONE);

                // Zero or negative load shows the unknown text; positive values go through
                // ValidationUtil.formatFloat into load_number_format2.
                if (truckLoad > 0) {
                    String loadFloat = ValidationUtil.formatFloat((float) truckLoad);
                    viewHolder.load.setText(activity.getString(R.string.load_number_format2, loadFloat));
                } else {
                    viewHolder.load.setText(activity.getString(R.string.load_number_format_unknown));
                }

                if (truckLength > 0) {
                    String lengthFloat = ValidationUtil.formatFloat((float) truckLength);
                    viewHolder.length.setText(activity.getString(R.string.car_length_format2, lengthFloat));
                } else {
                    viewHolder.length.setText(activity.getString(R.string.car_length_format_unknown));
                }

                break;
            case 2:
                // Type 2 shows the nickname followed by the direction cities in brackets, e.g.
                // nickname N and directions "A,B方向" give "N(A,B方向)"; an empty direction string
                // skips the city lookup.
                StringBuilder nameStr = new StringBuilder();
                if (!TextUtils.isEmpty(nickName)) {
                    nameStr.append(nickName);
                }
                String cityDirection = friend.getDirectionCity();
                String directionNames = TextUtils.isEmpty(cityDirection) ? "" : formatAreaNames(activity, cityDirection);
                if (!TextUtils.isEmpty(directionNames)) {
                    nameStr.append("(" + directionNames + ")");
                }
                viewHolder.length.setVisibility(View.VISIBLE);
                viewHolder.cityDirections.setVisibility(View.GONE);
                viewHolder.name.setText(nameStr.toString());

                if (truckLoad > 0) {
                    String loadFloat = ValidationUtil.formatFloat((float) truckLoad);
                    viewHolder.load.setText(activity.getString(R.string.load_number_format2, loadFloat));
                } else {
                    viewHolder.load.setText(activity.getString(R.string.load_number_format_unknown));
                }
                if (truckLength > 0) {
                    String lengthFloat = ValidationUtil.formatFloat((float) truckLength);
                    viewHolder.length.setText(activity.getString(R.string.car_length_format2, lengthFloat));

                } else {
                    viewHolder.length.setText(activity.getString(R.string.car_length_format_unknown));
                }
                // When nickname and directions both came out empty, the telephone number is shown
                // instead.
                if (TextUtils.isEmpty(viewHolder.name.getText())) {
                    viewHolder.name.setText(telephone);
                }
                break;
        }
        // The truck type indexes trucks_type_old directly, so it is used only after
        // TruckTypes.isValidType accepts it; otherwise car_type_unknown is shown.
        int type = friend.getTruckType();
        String[] types = activity.getResources().getStringArray(R.array.trucks_type_old);
        if (TruckTypes.isValidType(type)) {
            viewHolder.type.setText(types[type]);
        } else {
            viewHolder.type.setText(R.string.car_type_unknown);
        }
        Logger.info("TAG", "Focus Name:" + viewHolder.name.getText() + ",size:" + viewHolder.name.getText().length());
        return convertView;
    }

    /**
     * Builds a fixed tap-event JSON for the call button, adds the driver id and row index, and
     * broadcasts it as the "data" extra of an intent with the my_park log action. A JSONException
     * from put reaches the caller, which in FocusCallListener only prints it.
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
     * Turns comma-separated city ids into display names, dropping empty pieces and unknown ids.
     * The LinkedHashSet keeps each name once, in first-seen order. For "7,,7,9" with both ids
     * known the result is "name7,name9方向", where trimming the last character removes the trailing
     * comma. If nothing resolves the result is an empty string.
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

        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) + "方向"
                : "";
    }


    public int getCount() {
        return items.size();
    }
    /**
     * True when more than 86,400,000 ms (one day) have passed since the given time, so a time of 0
     * is always expired and a future time never is.
     */
    private boolean isLocationExpired(long time){
        long now = System.currentTimeMillis();
        long target = time;
        long difference = now - target;
        return difference > 24 * 3600 * 1000;// 大于1天
    }

    /**
     * Has no bounds check, unlike getDriver: an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Child views of one row, kept as the view's tag so recycled rows skip repeated lookups.
     */
    private class FocusFriendViewHolder {
        UserAvatarImageView avatar;
        TextView tel;
        TextView name;
        TextView positionTime;
        Button callButton;
        ImageView locationIcon;
        TextView length;
        TextView load;
        ImageView authIcon;
        TextView cityDirections;
        TextView type;
    }

}
