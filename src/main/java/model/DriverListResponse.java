package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the truck search: the drivers' trucks, "all" 1 when no more pages follow, and the
 * search's request id.
 */
public class DriverListResponse extends BaseResponse {
    @SerializedName("list")
    private List<DriverListItem> list;
    @SerializedName("all")
    private int all;
    @SerializedName("requestId")
    private String requestId;

    public List<DriverListItem> getList() {
        return list == null ? new ArrayList<DriverListItem>() : list;
    }

    public int getAll() {
        return all;
    }

    public String getRequestId() {
        return requestId;
    }
}
