package request;

import com.google.gson.annotations.SerializedName;

/**
 * Re-posts one cargo.
 */
public class RefreshRequest {

    @SerializedName("id")
    public long id;

    public RefreshRequest(long id) {
        this.id = id;
    }
}
