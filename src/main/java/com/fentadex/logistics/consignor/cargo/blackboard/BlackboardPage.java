package com.fentadex.logistics.consignor.cargo.blackboard;

import com.fentadex.logistics.consignor.model.MyGoods;
import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's own cargo, with the counts the share screens show.
 */
public class BlackboardPage extends PtrPagerFragment.PageResult<MyGoods> {

    @SerializedName("list")
    public List<MyGoods> items;

    @SerializedName("hasMore")
    public int hasMore;

    @SerializedName("bailTip")
    public boolean bailTip;

    @SerializedName("messageCount")
    public int messageCount;

    @SerializedName("orderCount")
    public int orderCount;

    @Override
    public List<MyGoods> getItems() {
        return items;
    }

    @Override
    public int hasMore() {
        return hasMore;
    }

    public boolean isBailTip() {
        return bailTip;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getOrderCount() {
        return orderCount;
    }
}
