package com.fentadex.commonbusiness.order;

import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of orders. hasMore is 1 while older orders remain; imEnabled says whether chat is open.
 */
public class OrderListResponse extends PtrPagerFragment.PageResult<OrderListItem> {

    @SerializedName("list")
    public List<OrderListItem> list;

    @SerializedName("hasMore")
    public int hasMore;

    @SerializedName("imEnabled")
    public boolean imEnabled;

    @Override
    public List<OrderListItem> getItems() {
        return list;
    }

    @Override
    public int hasMore() {
        return hasMore;
    }
}
