package cargodata;

import com.google.gson.annotations.SerializedName;

/**
 * 已下架货源列表的一页：按出发城市、到达城市和日期筛选，0 表示不限。
 */
public class CargoListRequest {

    @SerializedName("startCityCode")
    private int startCityCode;
    @SerializedName("endCityCode")
    private int endCityCode;
    @SerializedName("date")
    private long date;
    @SerializedName("pageSize")
    private int pageSize;
    /**
     * 从 1 开始
     */
    @SerializedName("pageNo")
    private int pageNo = 1;

    public void setStartCityCode(int startCityCode) {
        this.startCityCode = startCityCode;
    }

    public void setEndCityCode(int endCityCode) {
        this.endCityCode = endCityCode;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }
}
