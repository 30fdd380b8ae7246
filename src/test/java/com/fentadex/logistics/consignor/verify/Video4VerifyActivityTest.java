package com.fentadex.logistics.consignor.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.upload.VideoUploadService;
import com.lorvonix.lib.camera.Camera1Driver;
import com.lorvonix.lib.camera.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.VerifyArea;

/**
 * The verification video: recorded with the front camera (the camera stand-in hands over the
 * video file that the test supplies), uploaded by VideoUploadService and handed to the
 * verification at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Video4VerifyActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13900006666", "周八");
        // the phone: a back and a front camera, camera permission granted
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        System.clearProperty(Camera1Driver.VIDEO_PROPERTY);
        ShadowCamera.clearCameraInfo();
        server.stop();
    }

    @Test
    public void recordsAndUploadsTheVideo() throws Exception {
        byte[] video = new byte[3000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        System.setProperty(Camera1Driver.VIDEO_PROPERTY, supply(video).getPath());
        Video4VerifyActivity screen = open();
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_stop).getVisibility());
        settle(5);
        screen.findViewById(R.id.btn_stop).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_upload).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());

        screen.findViewById(R.id.btn_upload).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ymm.action.UPLOAD_VIDEO", upload.getAction());
        // another app's broadcast of the same action is not this upload's result
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ymm.action.VIDEO_UPLOAD_COMPLETE")
                .putExtra(VideoUploadService.EXTRA_FILE_ID, "other_1"));
        settle(1);
        // the service runs the upload on its worker thread, as Android starts it
        Robolectric.buildIntentService(VideoUploadService.class, upload).create().startCommand(0, 1);
        for (int i = 0; i < 150 && !screen.isFinishing(); i++) {
            settle(1);
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String fileId = VerifyArea.of(server).submission(me).videoFileId;
        assertNotNull(fileId);
        assertTrue(fileId, fileId.endsWith("_" + me.id));
        assertEquals(Integer.valueOf(video.length), VerifyArea.of(server).video(me, fileId));
    }

    @Test
    public void aFailedRecordingCanBeStartedAgain() {
        // no video comes from the camera
        Video4VerifyActivity screen = open();
        screen.findViewById(R.id.btn_start).performClick();
        screen.findViewById(R.id.btn_stop).performClick();
        assertEquals(screen.getString(R.string.hint_record_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_start).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_upload).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aPhoneWithoutAFrontCameraCannotRecord() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        Video4VerifyActivity screen = open();
        assertTrue(screen.isFinishing());
        assertEquals("没有前置摄像头，无法录制。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraViewFirstLaidOutAtNoSizeKeepsItsLaterSize() {
        CameraView camera = new CameraView(RuntimeEnvironment.getApplication());
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        camera.measure(unspecified, unspecified);
        camera.layout(0, 0, camera.getMeasuredWidth(), camera.getMeasuredHeight());
        // as start() asks for it
        camera.requestLayout();
        camera.measure(unspecified, unspecified);
        camera.layout(0, 0, 300, 400);
        camera.requestLayout();
        camera.measure(unspecified, unspecified);
        assertEquals(300, camera.getMeasuredWidth());
        assertEquals(400, camera.getMeasuredHeight());
    }

    /** Nothing in the app starts it: the Intent as Android builds it. */
    private static Video4VerifyActivity open() {
        return Robolectric.buildActivity(Video4VerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Video4VerifyActivity.class)).setup().get();
    }

    private static File supply(byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "supplied.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
