package api;

import com.google.gson.annotations.SerializedName;

import model.UploadResult;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Verification files: hands an uploaded file (by its id) to the shipper's verification.
 */
public class FileApi {

    interface Service {
        @POST("/ymm-info-app/authenticate/commitVideo")
        Call<UploadResult> commitVideo(@Body FileRequest request);
    }

    static class FileRequest {
        @SerializedName("fileId")
        String fileId;

        FileRequest(String fileId) {
            this.fileId = fileId;
        }
    }

    public static Call<UploadResult> getUploadCall(String fileId) {
        return ServiceFactory.create(Service.class).commitVideo(new FileRequest(fileId));
    }
}
