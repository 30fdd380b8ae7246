package com.fentadex.logistics.consignor.cargo.ui;

import com.fentadex.logistics.consignor.network.LoadableCallback;
import com.fentadex.logistics.consignor.network.response.CargoDetailResponse;

/**
 * Loads a cargo's detail for the fragments of CargoDetailActivity, e.g. to reload after an action.
 */
public interface DetailRequester {

    void requestDetail(long cargoId, LoadableCallback<CargoDetailResponse> callback);
}
