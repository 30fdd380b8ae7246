/*
 * Holds one price offer parsed from a JSON object, with setters for building or changing it by
 * hand; it has no database mapping.
 */
package app.model;

import org.json.JSONObject;

public class Offer {
    private double price;
    private long updateTime;
    private int start;
    private int end;
    private double truckLength;
    private double weight;
    
    
    
    public Offer() {
        super();
    }
    /**
     * Every read is lenient. A missing "price", "truckLength" or "weight" becomes NaN, and a
     * missing "start", "end" or "updateTime" becomes 0, so no exception escapes. A NaN then
     * carries through any arithmetic it enters.
     */
    public Offer(JSONObject jsonObject) {
        super();
        price = jsonObject.optDouble("price");
        start = jsonObject.optInt("start");
        end = jsonObject.optInt("end");
        truckLength = jsonObject.optDouble("truckLength");
        weight = jsonObject.optDouble("weight");
        updateTime = jsonObject.optLong("updateTime");
    }
    
    public double getPrice() {
        return price;
    }
    public void setPrice(double dprice) {
        this.price = dprice;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public int getStart() {
        return start;
    }
    public void setStart(int start) {
        this.start = start;
    }
    public int getEnd() {
        return end;
    }
    public void setEnd(int end) {
        this.end = end;
    }
    public double getTruckLength() {
        return truckLength;
    }
    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }
    public double getWeight() {
        return weight;
    }
    public void setWeight(double weight) {
        this.weight = weight;
    }
}
