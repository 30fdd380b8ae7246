package com.lorvonix.lib.camera;

import recording.CameraError;

/**
 * Told, on the main thread, when a recording starts, ends with its file, or fails.
 */
public interface RecordCallback {

    void onStarted(RecordConfig config);

    void onFinished(RecordResult recordResult);

    void onError(RecordConfig config, CameraError error);
}
