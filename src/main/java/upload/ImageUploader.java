package upload;

import java.io.File;
import java.io.IOException;

import network.ServiceFactory;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 上传网页选的图片（同步，在调用的线程上）；失败时为 null。
 */
public class ImageUploader {

    interface Service {
        @Multipart
        @POST("/ymm-info-app/file/uploadImage")
        Call<UploadResult> upload(@Part MultipartBody.Part file);
    }

    private static final ImageUploader instance = new ImageUploader();

    public static ImageUploader getInstance() {
        return instance;
    }

    public UploadResult upload(String path) {
        File file = new File(path);
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), file);
        try {
            Response<UploadResult> response = ServiceFactory.create(Service.class)
                    .upload(MultipartBody.Part.createFormData("file", file.getName(), image)).execute();
            UploadResult result = response.body();
            return response.isSuccessful() && result != null && result.isSuccess() ? result : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
