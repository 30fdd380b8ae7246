package com.fentadex.commonbusiness.usercenter.accountlist;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for one page of account records of one type (0 all, 1 withdraw, 2 deposit, 3 insurance),
 * continuing from the cursor of the previous page ("0" for the first).
 */
public class AccountListRequest {

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("cursorOffset")
    public int cursorOffset;

    @SerializedName("subCursor")
    public String subCursor;

    @SerializedName("type")
    public int type;

    @SerializedName("pageSize")
    public int pageSize;
}
