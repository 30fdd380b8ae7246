package response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * A reply that carries one object in "info", or a list of them in "data".
 */
public class DataResponse<T> extends BaseResponse {

    @SerializedName("info")
    private T info;

    @SerializedName("data")
    public List<T> data;

    public T getInfo() {
        return info;
    }
}
