package request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the track of the one whose id is given.
 */
public class TrackRequest<T> {

    @SerializedName("id")
    public T id;

    public TrackRequest(T id) {
        this.id = id;
    }
}
