package model;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of the server's JSON replies: result 1 for success, else errorMsg says why.
 */
public class BaseResponse {

    public static final int RESULT_SUCCESS = 1;

    @SerializedName("result")
    protected int result;

    @SerializedName("errorMsg")
    protected String errorMsg;

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return result == RESULT_SUCCESS;
    }
}
