package com.fentadex.logistics.consignor.calllist;

import android.app.Activity;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import api.CargoApi;
import app.model.GoodsCallContact;
import app.util4.UiUtils;
import task.ActivityAsyncTask;

/**
 * Fetches the drivers who called about the screen's goods item (newest call first) and hands them
 * to the screen.
 */
class LoadContactsTask extends ActivityAsyncTask<List<GoodsCallContact>> {
    final CallListActivity activity;

    LoadContactsTask(Activity context, CallListActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected List<GoodsCallContact> doInBackground() throws Exception {
        JSONObject obj = CargoApi.getInstance().getCalledDrivers(activity.goods);
        int errCode = obj.optInt("result");
        if (errCode != 1) {
            throw new ResultCodeException(errCode, obj.optString("errorMsg"));
        }
        List<GoodsCallContact> contacts = new ArrayList<GoodsCallContact>();
        JSONArray list = obj.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            contacts.add(new GoodsCallContact(list.getJSONObject(i)));
        }
        Collections.sort(contacts, new Comparator<GoodsCallContact>() {
            @Override
            public int compare(GoodsCallContact a, GoodsCallContact b) {
                return Long.compare(b.getUpdateTime(), a.getUpdateTime());
            }
        });
        return contacts;
    }

    @Override
    protected void onResult(Exception e, List<GoodsCallContact> contacts) throws Exception {
        if (e != null) {
            throw e;
        }
        activity.showContacts(contacts);
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(activity, "获取联系司机列表失败！");
        activity.showContacts(null);
    }
}
