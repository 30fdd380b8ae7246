/*
 * Binds cursor rows to list items that show a contact's avatar, name, location and truck details,
 * and tracks which rows the user has checked. Each row is keyed by a Pair of its _id and whether
 * _request_type is 1. getView stores that key on the row's checkbox. onCheckedChanged and
 * toggleItem record the checked state under the key in selectedMap, and selectAll fills the map
 * for every cursor row. After each change the adapter refreshes the list and, if a
 * SelectionListener is set, reports a selected count.
 */
package friends;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import app.confirm.City;

import app.region.CityRepository;

import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FriendCursorAdapter extends SimpleCursorAdapter implements CompoundButton.OnCheckedChangeListener {
	private Activity activity;

	/**
	 * Maps each row key Pair(id, isType1) to a Boolean. Unchecked rows stay in the map as false,
	 * so counts must look at the values rather than the size.
	 */
	private HashMap selectedMap = new HashMap();
	
	private SelectionListener listener;	

	private CityRepository cityManager;
	
	private class ViewHolder {
        TextView nameView;
        UserAvatarImageView avatar;        
        TextView addressView;
        TextView directionView;
        TextView lengthView;
        TextView loadView;
        CheckBox checkBox;
    }
	
	public FriendCursorAdapter(Activity activity, Cursor c) {
		// Layout id -1 and empty column arrays leave the superclass binding unused, because
		// getView inflates and fills every row itself.
		super(activity, -1, c, new String[]{ }, new int[]{ });
		this.activity = activity;
		cityManager = CityRepository.getInstance(activity);
	}
	
	public static interface SelectionListener {
		void onCountChanged(int count);
	}

	public SelectionListener getListener() {
		return listener;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public long getItemId(int position) {
		// getItem gives the cursor moved to this position, and its _id column becomes the row id.
		// When the cursor is null or empty, the superclass id is used instead.
		Cursor item = (Cursor) getItem(position);
		if (item != null && item.getCount() > 0) {
			long id = item.getLong(item.getColumnIndex("_id"));
			return id;
		}
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are recycled. The holder caches child views so findViewById runs once per inflated
		// view, and the checkbox listener is attached only then.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_friend, null);
			holder.avatar = (UserAvatarImageView) convertView.findViewById(R.id.img);
	        holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
	        holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
	        holder.lengthView = (TextView) convertView.findViewById(R.id.tv_length);
	        holder.loadView = (TextView) convertView.findViewById(R.id.tv_load);
	        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
	        holder.directionView = (TextView) convertView.findViewById(R.id.tv_city_directions);
	        holder.checkBox.setOnCheckedChangeListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Cursor cursor = (Cursor) getItem(position);
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		int requestType = cursor.getInt(cursor.getColumnIndex("_request_type"));
		// onCheckedChanged reads this tag as the selection key, so it must be set before the
		// setChecked calls below change a recycled checkbox.
		holder.checkBox.setTag(Pair.create(id, requestType == 1 ));

		String pic = cursor.getString(cursor.getColumnIndex("_pic"));
		String name = cursor.getString(cursor.getColumnIndex("_name"));
		String nickname = cursor.getString(cursor.getColumnIndex("_nick_name"));
		String telephone = cursor.getString(cursor.getColumnIndex("_telephone"));
		double load = cursor.getDouble(cursor.getColumnIndex("_truck_load"));
		double length = cursor.getDouble(cursor.getColumnIndex("_truck_length"));
		int addressCityNumber = cursor.getInt(cursor.getColumnIndex("_address_city"));
		String direction = cursor.getString(cursor.getColumnIndex("_direction_city"));
		Logger.info("TAG", position+",city:"+direction);
		
		if ( !TextUtils.isEmpty(pic)){
			holder.avatar.setUrl(AppDirs.joinPath(pic));
		} else {
			holder.avatar.setUrl(null);
			holder.avatar.setUrl("");
		}
		
		// City number 0 hides the address. Otherwise the text is the parent's name followed by the
		// city name, and the parent is left out when it equals the city, so that name appears
		// once.
		if ( addressCityNumber == 0 ) {
			holder.addressView.setVisibility(View.GONE);
		} else {			
			holder.addressView.setVisibility(View.VISIBLE);		
			City city = cityManager.queryCityByNumber(addressCityNumber);
			String cityStr = city != null ? city.getName() : null;		
			City parentCity = null;
			String province = null;
			if ( city != null ) {
				parentCity =  cityManager.getParent(city);
				province = parentCity.getName();
			}
			StringBuilder builder = new StringBuilder();				
			if (province!=null && !province.equals(cityStr)) {
				builder.append(province);
			}
			if ( cityStr != null )
				builder.append(cityStr);
			holder.addressView.setText(builder);
		}
		
		// Restores the checkbox from selectedMap. A key with no entry shows unchecked.
		Boolean selected = (Boolean) selectedMap.get(Pair.create(id, requestType == 1));
		if ( selected != null ) {
			if ( selected && !holder.checkBox.isChecked() )
				holder.checkBox.setChecked(true);
			else if ( !selected && holder.checkBox.isChecked() )
				holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		// Type 1 shows name, location icon, load and length. Type 2 shows nickname or telephone
		// with truck length, the unregistered label and direction cities. Any other value changes
		// none of these views.
		switch (requestType) {
		case 1:
			holder.addressView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
					R.drawable.img_location), null, null, null);
			holder.lengthView.setVisibility(View.VISIBLE);
			holder.loadView.setVisibility(View.VISIBLE);			
			StringBuilder builder = new StringBuilder();
			// Name and nickname give "name(nickname)", or only whichever one is non-empty; for
			// example, A and B give "A(B)".
			if ( !TextUtils.isEmpty(name)){
				builder.append(name);
				if ( !TextUtils.isEmpty(nickname)) {
					builder.append("(").append(nickname).append(")");
				}
			} else if ( !TextUtils.isEmpty(nickname)){
				builder.append(nickname);
			}
			holder.nameView.setText(builder.toString());
			
			// Zero or negative values show the unknown string. Positive values are formatted by
			// string concatenation, so 12.5 becomes "12.5".
			if ( load > 0 ) {
				holder.loadView.setText(activity.getString(R.string.weight_format,""+load));
			} else {
				holder.loadView.setText(activity.getString(R.string.unknow));
			}
			
			if ( length > 0 ) {
				holder.lengthView.setText(activity.getString(R.string.length_format, ""+length));
			} else {
				holder.lengthView.setText(activity.getString(R.string.unknow));
			}
			holder.directionView.setVisibility(View.GONE);
			break;

		case 2:
			builder = new StringBuilder();
			if ( !TextUtils.isEmpty(nickname)){
				builder.append(nickname);
			} else {
				builder.append(telephone);
			}
			
			// A length of 0 leaves out the suffix. Otherwise the formatted length is wrapped in
			// parentheses with a metre-truck label.
			if ( length !=0 )
				builder.append("(").append(ChineseCurrencyFormatter.formatNumber(length)).append("米车)");
			
			holder.directionView.setVisibility(View.VISIBLE);
			holder.lengthView.setVisibility(View.GONE);
			holder.loadView.setVisibility(View.GONE);
			holder.nameView.setText(builder.toString());
			holder.addressView.setText(activity.getString(R.string.friend_type_unregister));
			// Clears the location icon that a recycled type 1 row may have set.
			holder.addressView.setCompoundDrawables(null, null, null, null);
			holder.addressView.setVisibility(View.VISIBLE);

			if ( !TextUtils.isEmpty(direction)) {
				holder.directionView.setText(formatDirections(activity, direction));							
			} else {
				holder.directionView.setText("");
			}			
			break;
		}

		if (requestType == 2) {
			holder.loadView.setVisibility(View.GONE);
			holder.lengthView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Turns a comma-separated list of city ids into city names joined by commas, plus a direction
	 * suffix. Empty ids and ids with no city are skipped, and the LinkedHashSet drops repeated
	 * names while keeping first-seen order. For example, "3,,5,3" resolving to A and B gives "A,B"
	 * plus the suffix, and no resolvable city gives "".
	 */
	private String formatDirections(Activity activity,String directions) {
		CityRepository repository = CityRepository.getInstance(activity);		
		String[] cityNumbers = directions.split(",");		
		LinkedHashSet names = new LinkedHashSet();
		City city = null;
		for ( String cityNumber: cityNumbers ) {
			if (!TextUtils.isEmpty(cityNumber)) {
				city = repository.queryCityById(cityNumber);
				if ( city != null )
					names.add(city.getName());
			}
		}
		StringBuilder builder = new StringBuilder();
		for ( Object name : names ) {
			builder.append(name).append(",");
		}
		
		// Drops the trailing comma before the suffix is appended.
		return builder.length()>0?builder.substring(0,builder.length()-1)+"方向":"";
	}
	
	@Override
	public Cursor swapCursor(Cursor c) {
		return super.swapCursor(c);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only cb_select with a non-null tag updates the map. The listener and the list refresh
		// run after every call.
		switch (buttonView.getId()) {
		case R.id.cb_select :
			Pair tag = (Pair) buttonView.getTag();
			if ( tag != null ) {
				selectedMap.put(tag, isChecked);
			}
			break;
		}
		
		if ( listener != null ) {
			listener.onCountChanged(getSelectedCount());
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Counts only true values, so rows unchecked later (kept as false) are left out.
	 */
	private int getSelectedCount(){
		Collection values = selectedMap.values();		
		int count = 0;
		
		if ( values != null ) {			
			for(Object selected : values ) {				
				if ( ((Boolean)selected).booleanValue() )
					count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Returns the keys whose value is true, in HashMap order, which is unspecified. Keys recorded
	 * under an earlier cursor are still returned while they remain in the map.
	 */
	public List getSelectedItems(){		
		List items = new ArrayList();
		Set keySet = selectedMap.keySet();
		Pair pair;
		for (Object key : keySet ) {
			pair = (Pair) key;
			if ( ( (Boolean)selectedMap.get(pair) ).booleanValue() )
				items.add(pair);
		}		
		return items;
	}
	
	/**
	 * Writes the given state for every row of the current cursor. It reports getCount() or 0
	 * instead of recounting the map.
	 */
	public void selectAll(boolean selected) {
		Cursor cursor;		
		for ( int i = 0; i < getCount(); i++ ) {
			cursor = (Cursor) getItem(i);
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			int requestType = cursor.getInt(cursor.getColumnIndex("_request_type"));
			selectedMap.put(Pair.create(id, requestType == 1 ), selected);			
		}
		
		notifyDataSetChanged();
		if ( listener != null ) {
			if ( selected )
				listener.onCountChanged(getCount());
			else
				listener.onCountChanged(0);
		}
	}
	
	/**
	 * Flips the stored state, and an absent key becomes selected. The Pair must equal the (id,
	 * isType1) key that getView builds for the row to show the change.
	 */
	public void toggleItem(Pair pair ) {
		Boolean selected = (Boolean) selectedMap.get(pair);
		if ( selected != null ) {
			if ( selected ) 
				selectedMap.put(pair, false);
			else
				selectedMap.put(pair, true);
		} else  {
			selectedMap.put(pair, true);
		}
		notifyDataSetChanged();
		
		if ( listener != null ) {
			listener.onCountChanged(getSelectedCount());
		}
	}
}
