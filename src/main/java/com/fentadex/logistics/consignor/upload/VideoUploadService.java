/*
 * Uploads a recorded video in the background. startUpload puts the file path and type into an
 * intent with a custom action. IntentService then handles that intent on its worker thread, builds
 * a file id from the formatted current time and the user id, and hands the work to
 * VideoUploadTask.
 */
package com.fentadex.logistics.consignor.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.consignor.model.UserSession;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;

import videoupload.VideoUploadTask;

public class VideoUploadService extends IntentService {

    public static final String EXTRA_VIDEO_PATH        = "VIDEO_PATH";
    public static final String EXTRA_FILE_TYPE         = "FILE_TYPE";
    public static final String EXTRA_FILE_ID           = "FILE_ID";
    public static final String EXTRA_UPLOADED_BYTE_COUNT = "UPLOADED_BYTE_COUNT";
    public static final String EXTRA_FILE_SIZE         = "FILE_SIZE";

    public static void startUpload(Context context, String videoFile, String fileType) {
        Intent intent = new Intent(context, VideoUploadService.class);
        intent.setAction("ymm.action.UPLOAD_VIDEO");
        intent.putExtra(EXTRA_VIDEO_PATH, videoFile);
        intent.putExtra(EXTRA_FILE_TYPE, fileType);
        context.startService(intent);
    }

    public VideoUploadService() {
        super("VideoUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one without the upload action, is ignored.
        if (null != intent && "ymm.action.UPLOAD_VIDEO".equals(intent.getAction())) {
            String videoFile = intent.getStringExtra(EXTRA_VIDEO_PATH);
            String fileType = intent.getStringExtra(EXTRA_FILE_TYPE);
            // The id joins the formatted time and the user id with an underscore, as in
            // "<time>_<userId>".
            String fileId = DateUtil.formatTime(System.currentTimeMillis())
                    + "_" + UserSession.getUserId();
            uploadVideo(fileId, videoFile, fileType);
        }
    }


    private void uploadVideo(final String fileId, final String videoPath, final String fileType) {
        VideoUploadTask uploadTask = new VideoUploadTask(this, fileId, videoPath, fileType);
        uploadTask.execute();
    }
}
