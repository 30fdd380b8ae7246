/*
 * Stand-in for the camera device behind the company camera library: there is no camera here, so a
 * "recording" hands over the video file that the run supplies (system property camera.video, a
 * path), copied to the app's cache as the recorded file. It ends when paused or after the spec's
 * duration; with no video supplied it fails as a camera would.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lorvonix.lib.camera.util.CameraErrorListener;
import com.lorvonix.lib.camera.util.CameraSize;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import recording.CameraError;

public class Camera1Driver extends CameraDriver {

    /** Where the run supplies the video that the camera "records". */
    public static final String VIDEO_PROPERTY = "camera.video";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private CameraSource cameraSource;
    private CameraSize previewSize;
    private CameraErrorListener errorListener;
    private boolean running;
    private boolean paused;
    private RecordConfig spec;
    private RecordCallback callback;
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            finishRecording();
        }
    };

    @Override
    public View createPreview(Context context) {
        this.context = context.getApplicationContext();
        return new View(context);
    }

    @Override
    public void setCamera(CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    @Override
    public void setDisplayRotation(int displayRotation) {
    }

    @Override
    public void setPreviewSize(CameraSize previewSize) {
        this.previewSize = previewSize;
    }

    @Override
    public CameraSize getPreviewSize() {
        return previewSize;
    }

    public void setOopsListener(CameraErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void start() {
        if (cameraSource == null) {
            throw new IllegalStateException("no camera set");
        }
        running = true;
        paused = false;
    }

    @Override
    public void stop() {
        handler.removeCallbacks(timeUp);
        running = false;
        spec = null;
        callback = null;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setCallbacks(final RecordConfig spec, final RecordCallback callback) {
        if (!running) {
            callback.onError(spec, new CameraError("camera not started"));
            return;
        }
        this.spec = spec;
        this.callback = callback;
        paused = false;
        callback.onStarted(spec);
        handler.postDelayed(timeUp, spec.getDuration());
    }

    @Override
    public void pause() {
        paused = true;
        handler.removeCallbacks(timeUp);
        finishRecording();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    private void finishRecording() {
        RecordConfig spec = this.spec;
        RecordCallback callback = this.callback;
        this.spec = null;
        this.callback = null;
        if (callback == null) {
            return;
        }
        String supplied = System.getProperty(VIDEO_PROPERTY);
        if (supplied == null || !new File(supplied).isFile()) {
            callback.onError(spec, new CameraError("no video recorded"));
            return;
        }
        File recorded = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(new File(supplied).toPath(), recorded.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
            callback.onError(spec, new CameraError("cannot write the video", e));
            return;
        }
        callback.onFinished(new RecordResult(recorded));
    }
}
