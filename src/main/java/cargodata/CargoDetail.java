package cargodata;

import com.google.gson.annotations.SerializedName;

/**
 * 一条已发货源的详情，用作再次发货的模板。
 */
public class CargoDetail implements CargoTemplate {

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
    @SerializedName("description")
    private String description;
    @SerializedName("loadingMethod")
    private int handlingType;
    @SerializedName("payMethod")
    private String payMethod;
    @SerializedName("charges")
    private int expectFreight;
    @SerializedName("loadingTime")
    private long loadDateTime;
    @SerializedName("isAutoRefresh")
    private int republish;

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public String getTruckLength() {
        return truckLength;
    }

    @Override
    public int getTruckType() {
        return truckType;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public double getCapacity() {
        return capacity;
    }

    @Override
    public String getCargoName() {
        return cargoName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getHandlingType() {
        return handlingType;
    }

    @Override
    public String getPayMethod() {
        return payMethod;
    }

    @Override
    public int getExpectFreight() {
        return expectFreight;
    }

    @Override
    public long getLoadDateTime() {
        return loadDateTime;
    }

    @Override
    public int getRepublish() {
        return republish;
    }
}
