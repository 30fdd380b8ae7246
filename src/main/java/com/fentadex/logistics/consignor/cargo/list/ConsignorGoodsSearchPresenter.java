package com.fentadex.logistics.consignor.cargo.list;

import com.fentadex.commonbusiness.cargo.list.CargoListContract;
import com.fentadex.commonbusiness.cargo.list.CargoListPresenter;

/**
 * The consignor's route cargo search; it pages the route's cargo as the common one does.
 */
public class ConsignorGoodsSearchPresenter extends CargoListPresenter {

    public ConsignorGoodsSearchPresenter(CargoListContract.View view, int start, int end, boolean refreshOnCacheLoad, String subId) {
        super(view, start, end, refreshOnCacheLoad, subId);
    }
}
