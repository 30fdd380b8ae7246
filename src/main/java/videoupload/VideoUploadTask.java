package videoupload;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.fentadex.logistics.consignor.upload.VideoUploadService;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uploads one video under its file id on the calling (worker) thread, then broadcasts inside the
 * app ymm.action.VIDEO_UPLOAD_COMPLETE with the file id, or ymm.action.VIDEO_UPLOAD_STOP when it
 * failed.
 */
public class VideoUploadTask {

    interface Service {
        @POST("/ymm-info-app/file/uploadVideo")
        Call<BaseResponse> upload(@Body VideoBody body);
    }

    static class VideoBody {
        @SerializedName("fileId")
        String fileId;
        @SerializedName("fileType")
        String fileType;
        /** The file's bytes, base64. */
        @SerializedName("content")
        String content;
    }

    private final Context context;
    private final String fileId;
    private final String videoPath;
    private final String fileType;

    public VideoUploadTask(Context context, String fileId, String videoPath, String fileType) {
        this.context = context;
        this.fileId = fileId;
        this.videoPath = videoPath;
        this.fileType = fileType;
    }

    public void execute() {
        Intent done;
        try {
            byte[] bytes = read(new File(videoPath));
            VideoBody body = new VideoBody();
            body.fileId = fileId;
            body.fileType = fileType;
            body.content = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Response<BaseResponse> response = ServiceFactory.create(Service.class).upload(body).execute();
            if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                done = new Intent("ymm.action.VIDEO_UPLOAD_COMPLETE");
                done.putExtra(VideoUploadService.EXTRA_FILE_ID, fileId);
                done.putExtra(VideoUploadService.EXTRA_UPLOADED_BYTE_COUNT, (long) bytes.length);
                done.putExtra(VideoUploadService.EXTRA_FILE_SIZE, (long) bytes.length);
            } else {
                done = new Intent("ymm.action.VIDEO_UPLOAD_STOP");
            }
        } catch (IOException e) {
            done = new Intent("ymm.action.VIDEO_UPLOAD_STOP");
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(done);
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
