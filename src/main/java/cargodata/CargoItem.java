package cargodata;

import com.google.gson.annotations.SerializedName;

/**
 * 已下架货源列表的一项。
 */
public class CargoItem {

    @SerializedName("id")
    private long id;
    @SerializedName("start")
    private int start;
    @SerializedName("end")
    private int end;
    @SerializedName("truckLength")
    private String truckLength;
    @SerializedName("truckType")
    private int truckType;
    @SerializedName("weight")
    private double weight;
    @SerializedName("capacity")
    private double capacity;
    @SerializedName("cargoName")
    private String cargoName;
    @SerializedName("updateTime")
    private long updateTime;

    public long getId() {
        return id;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public int getTruckType() {
        return truckType;
    }

    public double getWeight() {
        return weight;
    }

    public double getCapacity() {
        return capacity;
    }

    public String getCargoName() {
        return cargoName;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
