package com.fentadex.commonbusiness.usercenter.accountlist;

import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of account records, with the cursor that the next page continues from.
 */
public class AccountPageResult extends PtrPagerFragment.PageResult<AccountListItem> {

    @SerializedName("list")
    public List<AccountListItem> list;

    @SerializedName("hasMore")
    public int hasMore;

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("cursorOffset")
    public int cursorOffset;

    @SerializedName("subCursor")
    public String subCursor;

    @Override
    public List<AccountListItem> getItems() {
        return list;
    }

    @Override
    public int hasMore() {
        return hasMore;
    }
}
