package com.lorvonix.lib.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * One camera of the phone (its id and which way it faces).
 */
public class CameraSource {

    private final int id;
    private final boolean front;

    CameraSource(int id, boolean front) {
        this.id = id;
        this.front = front;
    }

    /**
     * The phone's cameras in the system's order (usually back first, then front).
     */
    public static List<CameraSource> getCameras() {
        List<CameraSource> cameras = new ArrayList<>();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            cameras.add(new CameraSource(i, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
        }
        return cameras;
    }

    public int getId() {
        return id;
    }

    public boolean isFront() {
        return front;
    }
}
