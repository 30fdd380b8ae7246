/*
 * Lists the user's friend rows whose direction city matches one or two region codes and whose
 * truck length fits, lets the user tick them, and sends the ticked and unticked ids to
 * NotifyFriendTask on OK. addAddressCode and setTruckLength must be called before
 * onActivityCreated starts the loader, because onCreateLoader reads both once to build its query.
 * The first non-empty load selects every row and checks the select-all box.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import friends.FriendCursorAdapter;
import app.model.AppPrefs;
import app.model.Friend;
import app.util4.LoaderIds;

public class FriendFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener, FriendCursorAdapter.SelectionListener {

  long notifyId;

  FriendCursorAdapter friendAdapter;

  /**
   * Holds each full code and its derived form from addAddressCode; onCreateLoader handles only one
   * or two distinct entries.
   */
  private Set addressCodes = new HashSet();
  private CheckBox selectAllBox;
  private boolean firstLoad = true;
  /**
   * Appended as text into the selection string, not bound as an argument.
   */
  private String truckLength = "";
  
  View rootView;

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
  }

  @Override
  public void onActivityCreated(Bundle state) {
    super.onActivityCreated(state);
    friendAdapter = new FriendCursorAdapter(getActivity(), null);
    friendAdapter.setListener(this);
    
    // A fresh id from LoaderIds is used on each call, so a new loader is started rather than an
    // existing one reused.
    getLoaderManager().initLoader(LoaderIds.nextId(), null, this);
    getListView().setAdapter(friendAdapter);
    getListView().setOnItemClickListener(new FriendItemToggleListener(this));
  }

  public void setNotifyId(long id) {
    this.notifyId = id;
  }

  public void addAddressCode(String code) {
    // Codes shorter than six characters are ignored. For "123456" the set gets "123456" and
    // "123400"; a code already ending in "00" yields itself, so the set keeps one entry and the
    // single-code query runs.
    if (!TextUtils.isEmpty(code) && code.length() >= 6) {
      addressCodes.add(code);

      // 添加该地区编码去除了县级地区之后的六位地区编码
      String provinceCode = code.substring(0, code.length() - 2) + "00";
      addressCodes.add(provinceCode);
    }
  }

  //设置车长
	public void setTruckLength(String length){
		this.truckLength = length;
	}
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    rootView = inflater.inflate(R.layout.fragment_notify_friends, null);
    selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_select_all);
    selectAllBox.setOnCheckedChangeListener(this);

    Button button = (Button) rootView.findViewById(R.id.btn_ok);
    button.setOnClickListener(this);

    return rootView;
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	CursorLoader loader = null;
    // Rows sort by _request_type ascending, then, when a last city is saved, by numeric distance
    // of _address_city from it, then newest _position_time first; e.g. with last city 500 a row at
    // 503 comes before one at 520.
    int lastCityId = AppPrefs.getLastCityId();
    
    StringBuilder subSql = new StringBuilder();
    subSql.append("_request_type ASC,");

    if (lastCityId != 0) {
      subSql.append("abs(_address_city-" + lastCityId + ") ASC,");
    }

    subSql.append("_position_time DESC");

    // 地区编码作为查询参数传入
    String[] codes = (String[]) addressCodes.toArray(new String[] {});
    // With zero or more than two codes neither branch runs and the method returns a null loader.
    if (codes.length == 1) {
        StringBuilder str = new StringBuilder();
        // Rows with truck length 0 are kept whatever truckLength is; other rows must be at least
        // truckLength.
        str.append(" AND ( ").append("_direction_city").append(" like ?")
        	.append(" AND ( ")
			// 增加车长过滤
        	.append("_truck_length").append("=0 ").append(" OR ")
        	.append("_truck_length").append(">=").append(truckLength+") ")
        	.append(")");
    	
      // The first two arguments exclude request types -2 and -3, the third limits rows to the
      // current user, and each code is wrapped in % for a substring match.
      loader = new CursorLoader(
            getActivity(), Friend.CONTENT_URI, null,
            "_request_type not in(?,?) and _owner_id=?" + str.toString(),
            new String[] {"-2", "-3", "" + AppPrefs.getUserId(), "%" + codes[0] + "%"},
            subSql.toString());
    } else if (codes.length == 2) {
    	StringBuilder str = new StringBuilder();
    	str.append(" AND ( ").append(" ( ")
    		.append("_direction_city").append(" like ?")
    		.append(" OR ").append("_direction_city").append(" like ? )")
    		.append(" AND (").append("_truck_length").append("=0 ")
			    .append(" OR ").append("_truck_length").append(">=").append(truckLength+" )")
			.append(")");
    	
      loader = new CursorLoader(
            getActivity(), Friend.CONTENT_URI, null,
            "_request_type not in(?,?) and _owner_id=?" + str.toString(),
            new String[] {"-2", "-3", "" + AppPrefs.getUserId(), "%" + codes[0] + "%", "%" + codes[1] + "%"},
            subSql.toString());
    }

    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    showCursor(data);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    showCursor(null);
  }

  private void showCursor(Cursor data) {
    // swapCursor does not close the previous cursor; the loader that produced it owns it.
    friendAdapter.swapCursor(data);
    friendAdapter.notifyDataSetChanged();

    // 首次加载后默认全选
    if (firstLoad && data != null && data.getCount() > 0) {
      // firstLoad flips only after a non-empty result, so an empty first load leaves the default
      // select-all for a later load.
      friendAdapter.selectAll(true);
      // Checking the box also fires onCheckedChanged, which calls selectAll(true) again.
      selectAllBox.setChecked(true);

      firstLoad = false;
    }
  }

  @Override
  public void onCountChanged(int count) {
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    switch (button.getId()) {
      case R.id.cb_select_all:
        friendAdapter.selectAll(checked);
        break;

      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok: {
        List<Long> selected = new ArrayList<Long>();
        List<Long> unselected = new ArrayList<Long>();

        // Each entry pairs a Long id with a Boolean selected state; the casts assume that shape,
        // and the pairs are split into the two id lists.
        Iterator<Pair> iterator = (Iterator<Pair>) friendAdapter.getSelectedItems().iterator();
        while (iterator.hasNext()) {
          Pair entry = iterator.next();

          long id = ((Long) entry.first).longValue();
          if ((Boolean) entry.second) {
            selected.add(id);
          } else {
            unselected.add(id);
          }
        }

        submitSelection(selected, unselected);
        break;
      }

      default:
        break;
    }
  }

  private void submitSelection(List<Long> selected, List<Long> unselected) {
    new NotifyFriendTask(this, getActivity(), selected, unselected).execute();
  }
}
