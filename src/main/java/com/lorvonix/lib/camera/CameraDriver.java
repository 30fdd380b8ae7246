package com.lorvonix.lib.camera;

import android.content.Context;
import android.view.View;

import com.lorvonix.lib.camera.util.CameraSize;

/**
 * Drives one camera for CameraView: preview, and a recording with its callbacks.
 */
public abstract class CameraDriver {

    public static CameraDriver create() {
        return new Camera1Driver();
    }

    public abstract View createPreview(Context context);

    public abstract void setCamera(CameraSource cameraSource);

    public abstract void setDisplayRotation(int displayRotation);

    public abstract void setPreviewSize(CameraSize previewSize);

    public abstract CameraSize getPreviewSize();

    public abstract void start();

    public abstract void stop();

    public abstract boolean isRunning();

    /**
     * Starts recording what the spec asks for; the callback hears of its start and end.
     */
    public abstract void setCallbacks(RecordConfig spec, RecordCallback callback);

    /**
     * Ends the recording now.
     */
    public abstract void pause();

    public abstract boolean isPaused();
}
