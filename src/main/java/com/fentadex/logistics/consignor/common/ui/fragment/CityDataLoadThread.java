package com.fentadex.logistics.consignor.common.ui.fragment;

import app.consignor.api.ConsignorApi;
import app.provider.CitySupportedDao;

/**
 * Syncs supported cities updated since CitySupportedDao's latest stored update time. Any exception is printed
 * and dropped.
 */
class CityDataLoadThread extends Thread {
    final CitySupportListFragment fragment;

    CityDataLoadThread(CitySupportListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            ConsignorApi.getInstance().syncSupportedCities(
                    fragment.getActivity(),
                    CitySupportedDao.getInstance().getLatestUpdateTime(
                            fragment.getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
