package com.lorvonix.lib.crashhandler.sender;

import java.util.List;

import kn.a_2;

import me.af_2;
import me.y_2;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ReportSendService {

    @Multipart
    @POST("upload/uploadCrushLog")
    a_2<af_2> postReportLog(@Part List<y_2.b_2> file);

}
