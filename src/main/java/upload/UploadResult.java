package upload;

import com.google.gson.annotations.SerializedName;

import model.BaseResponse;

/**
 * 上传一张图片的答复：图片在服务端的地址。
 */
public class UploadResult extends BaseResponse {
    @SerializedName("url")
    public String url;
}
