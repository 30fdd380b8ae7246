package cargoapi;

import com.google.gson.annotations.SerializedName;

/**
 * The route (start and end city codes) whose nearby cargo is counted.
 */
public class NearbyCountRequest {
    @SerializedName("start")
    private final int start;
    @SerializedName("end")
    private final int end;

    public NearbyCountRequest(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
