/*
 * Opens the goods detail screen for a tapped row and logs the tap. It passes the matching goods
 * object from the active adapter when one is found, and otherwise asks the detail screen to fetch
 * the goods itself.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentadex.logistics.consignor.common.ui.GoodsInfoActivity;

import app.util3.AppConstants;
import app.model.Goods;

import org.json.JSONException;

class FindGoodsItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final FindGoodsFragment fragment;

	FindGoodsItemClickListener(FindGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long id) {
		// Rows whose id is below 1 are ignored.
		if (id >= 1) {
			Intent intent = new Intent(fragment.getActivity(),
					GoodsInfoActivity.class);
			intent.putExtra(AppConstants.launchFromKey, 0);
			intent.putExtra(AppConstants.idKey, id);
			Goods item;
			if (fragment.listMode == FindGoodsFragment.ListMode.nearby) {
				item = fragment.nearbyAdapter.findItemById(id);
			} else {
				item = fragment.localAdapter.findItemById(id);
			}
			if (item != null) {
				try {
					// The logged index is the list position minus one, so position 3 is logged as
					// 2.
					fragment.sendLookCargoLog(item.getTag(),item.getMessageId()+"",i-1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (item != null) {
				intent.putExtra("goods", item);
				intent.putExtra("from_x_find_goods_fragment", true);
			} else {
				intent.putExtra("isFetchDataFromNet", true);
			}
			// Set before starting the detail screen so the fragment's next onResume does not
			// refresh.
			fragment.fromDetail = true;
			fragment.startActivity(intent);
		}
	}
}
