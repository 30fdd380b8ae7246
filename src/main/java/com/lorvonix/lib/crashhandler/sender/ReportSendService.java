/*
 * Retrofit declaration of the crash upload call, a multipart POST whose parts are sent exactly as
 * the caller builds them.
 */
package com.lorvonix.lib.crashhandler.sender;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ReportSendService {

    @Multipart
    @POST("upload/uploadCrushLog")
    Call<ResponseBody> postReportLog(@Part List<MultipartBody.Part> file);

}
