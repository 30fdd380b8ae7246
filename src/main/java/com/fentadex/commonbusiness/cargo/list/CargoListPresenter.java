package com.fentadex.commonbusiness.cargo.list;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.TruckSearchApi;
import app.model.SubscribeMessage;

/**
 * Pages the cargo of one route (newest first, 10 a page) with the host's truck type and length;
 * nearbyFlag asks the nearby search instead. A filter change starts over with the first page;
 * each first page has the nearby count (if a loader is set) loaded again.
 */
public class CargoListPresenter implements CargoListContract.Presenter, CargoFilterHost.FilterChangeListener,
        NearbyCountPresenter {
    private final CargoListContract.View view;
    private final int start;
    private final int end;
    private final boolean nearbyFlag;
    private final String subId;
    private final CargoFilterModel filterModel = new CargoFilterModel(this);
    /** Update time of the oldest cargo shown; the next page lies below it. */
    private long oldest = Long.MAX_VALUE;
    private NearbyCountLoader nearbyCountLoader;

    public CargoListPresenter(CargoListContract.View view, int start, int end, boolean nearbyFlag, String subId) {
        this.view = view;
        this.start = start;
        this.end = end;
        this.nearbyFlag = nearbyFlag;
        this.subId = subId;
    }

    @Override
    public CargoFilterModel getFilterModel() {
        return filterModel;
    }

    @Override
    public void setNearbyCountLoader(NearbyCountLoader loader) {
        this.nearbyCountLoader = loader;
    }

    @Override
    public void loadFirstPage() {
        load(Long.MAX_VALUE, true);
    }

    @Override
    public void loadNextPage() {
        load(oldest, false);
    }

    @Override
    public void onTruckTypeChanged(int truckType) {
        loadFirstPage();
    }

    @Override
    public void onTruckLengthChanged(float truckLength) {
        loadFirstPage();
    }

    private void load(final long after, final boolean firstPage) {
        final int truckType = filterModel.getTruckType();
        final float truckLength = filterModel.getTruckLength();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    TruckSearchApi api = TruckSearchApi.getInstance();
                    // A length of 0 or below is "any length".
                    JSONObject data = nearbyFlag
                            ? api.searchNearbySubscribeByLengthRange(start, end, truckType, 0, 0, after, 0)
                            : api.searchSubscribeByLength(start, end, truckType, 0,
                            truckLength > 0 ? String.valueOf(truckLength) : "-1", after, 0);
                    if (data.getInt("result") != 1) {
                        return data.optString("errorMsg");
                    }
                    List<SubscribeMessage> cargoes = new ArrayList<SubscribeMessage>();
                    JSONArray array = data.optJSONArray("list");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        cargoes.add(new SubscribeMessage(array.getJSONObject(i), subId, nearbyFlag ? 1 : 0));
                    }
                    return cargoes;
                } catch (Exception e) {
                    return e.getMessage() == null ? e.toString() : e.getMessage();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                if (!(result instanceof List)) {
                    view.showError((String) result);
                    return;
                }
                List<SubscribeMessage> cargoes = (List<SubscribeMessage>) result;
                if (firstPage) {
                    oldest = Long.MAX_VALUE;
                    if (nearbyCountLoader != null) {
                        nearbyCountLoader.loadNearbyCount();
                    }
                }
                for (SubscribeMessage cargo : cargoes) {
                    oldest = Math.min(oldest, cargo.getUpdateTime());
                }
                view.showCargoes(cargoes, firstPage);
            }
        }.execute();
    }
}
