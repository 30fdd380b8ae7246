package response;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * A reply that carries one object in "info".
 */
public class DataResponse<T> extends BaseResponse {

    @SerializedName("info")
    private T info;

    public T getInfo() {
        return info;
    }
}
