package com.lorvonix.lib.camera;

import recording.CameraError;

/**
 * Told, on the main thread, when a recording starts, ends with its file, or fails.
 */
public interface CaptureErrorCallback {

    void onStarted(PictureCallback callback);

    void onFinished(RecordResult recordResult);

    void onError(PictureCallback callback, CameraError error);
}
