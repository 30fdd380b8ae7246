package com.lorvonix.lib.camera.util;

/**
 * Told when the camera fails while it runs.
 */
public interface CameraErrorListener {

    void onError(Throwable t);
}
