package com.fentadex.logistics.consignor.cargo.list;

import com.fentadex.commonbusiness.cargo.list.CargoListFragment;

/**
 * The consignor's route cargo list; it shows the list as the common one does.
 */
public class ConsignorGoodsListFragment extends CargoListFragment {
}
