package request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for one page of a list: the items whose time lies between startTime and endTime, at most
 * pageSize of them.
 */
public class PageRequest {

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("endTime")
    public long endTime;

    @SerializedName("pageSize")
    public int pageSize;

    public PageRequest(long startTime, long endTime, int pageSize) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageSize = pageSize;
    }
}
