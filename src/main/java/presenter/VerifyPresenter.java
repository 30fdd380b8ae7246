package presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.network.LoadableCallback;
import com.fentadex.logistics.consignor.verify.VerifyView;
import com.fentadex.logistics.consignor.verify.data.IdCardCheckResult;
import com.fentadex.logistics.consignor.verify.data.VerifyBean;
import com.fentadex.logistics.verify.data.PictureItem;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import model.BaseResponse;
import network.ServiceFactory;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import request.EmptyRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import task.TaskHelper;

/**
 * 货主身份认证的业务层
 */
public class VerifyPresenter {

    interface VerifyService {
        @POST("/ymm-info-app/authenticate/checkIdCard")
        Call<IdCardCheckResult> checkIdCard(@Body IdCardRequest request);

        @POST("/ymm-info-app/authenticate/getShipperAuthenticateInfo")
        Call<VerifyBean> getVerifyInfo(@Body EmptyRequest request);

        @POST("/ymm-info-app/authenticate/submitShipperAuthenticate")
        Call<BaseResponse> commit(@Body VerifyBean bean);

        @Multipart
        @POST("/ymm-info-app/authenticate/uploadPicture")
        Call<UploadResult> uploadPicture(@Part("picType") RequestBody picType, @Part MultipartBody.Part file);
    }

    static class IdCardRequest {
        @SerializedName("idCard")
        String idCard;

        IdCardRequest(String idCard) {
            this.idCard = idCard;
        }
    }

    static class UploadResult extends BaseResponse {
        @SerializedName("url")
        String url;
    }

    private final VerifyView view;

    public VerifyPresenter(VerifyView view) {
        this.view = view;
    }

    /**
     * 校验身份证号
     */
    public void checkIdCard(String idCard, LoadableCallback callback) {
        ServiceFactory.create(VerifyService.class).checkIdCard(new IdCardRequest(idCard)).enqueue(callback);
    }

    /**
     * 读取已提交的认证信息
     */
    public void loadVerifyInfo(final LoadableCallback<VerifyBean> callback) {
        ServiceFactory.create(VerifyService.class).getVerifyInfo(new EmptyRequest()).enqueue(new Callback<VerifyBean>() {
            @Override
            public void onResponse(Call<VerifyBean> call, Response<VerifyBean> response) {
                // the submitted photos come back as picParams; the licence step shows them again
                VerifyBean bean = response.body();
                if (bean != null && bean.picParams != null) {
                    bean.getCertificateLicensePhotos().addAll(bean.picParams);
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<VerifyBean> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * 上传还没有服务端地址的照片。结果是同样顺序的照片，每张都带服务端地址。
     */
    public void syncPictures(final List<PictureItem> pictures, final TaskHelper.LifecycleCallback<List<PictureItem>> callback) {
        final List<PictureItem> items = new ArrayList<>(pictures);
        final Context context = callback.getContext().getApplicationContext();
        TaskHelper.execute(new TaskHelper.Job<List<PictureItem>>() {
            @Override
            public List<PictureItem> run() throws Exception {
                List<PictureItem> synced = new ArrayList<>();
                for (PictureItem item : items) {
                    if (TextUtils.isEmpty(item.url)) {
                        item = new PictureItem(item.picType, item.picUrl, item.picId);
                        item.url = upload(context, item);
                    }
                    synced.add(item);
                }
                return synced;
            }
        }, callback);
    }

    /**
     * 提交认证：先上传还没有服务端地址的照片，picParams 为身份和执照的全部照片
     */
    public void commit(final VerifyBean bean, final TaskHelper.LifecycleCallback<BaseResponse> callback) {
        final Context context = callback.getContext().getApplicationContext();
        final List<PictureItem> pictures = new ArrayList<>();
        pictures.addAll(bean.getIdentityPersonalPhotos());
        pictures.addAll(bean.getCertificatePersonalPhotos());
        pictures.addAll(bean.getCertificateLicensePhotos());
        TaskHelper.execute(new TaskHelper.Job<BaseResponse>() {
            @Override
            public BaseResponse run() throws Exception {
                for (PictureItem item : pictures) {
                    if (TextUtils.isEmpty(item.url)) {
                        item.url = upload(context, item);
                    }
                }
                bean.picParams = pictures;
                Response<BaseResponse> response = ServiceFactory.create(VerifyService.class).commit(bean).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("commit failed: " + response.code());
                }
                return response.body();
            }
        }, callback);
    }

    private String upload(Context context, PictureItem item) throws IOException {
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.picType));
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), readBytes(context, item.picUrl));
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "picture.jpg", image);
        Response<UploadResult> response = ServiceFactory.create(VerifyService.class).uploadPicture(type, file).execute();
        UploadResult result = response.body();
        if (!response.isSuccessful() || result == null || !result.isSuccess()) {
            throw new IOException(result == null ? "upload failed: " + response.code() : result.getErrorMsg());
        }
        return result.url;
    }

    private static byte[] readBytes(Context context, String picUrl) throws IOException {
        InputStream in = picUrl.contains("://")
                ? context.getContentResolver().openInputStream(Uri.parse(picUrl))
                : new FileInputStream(picUrl);
        if (in == null) {
            throw new IOException("cannot open " + picUrl);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
