package com.lorvonix.lib.camera.util;

/**
 * A preview size as the display shows it at a rotation (0-3, Surface.ROTATION_*). Width and
 * height are swapped for a display turned by 90 or 270 degrees.
 */
public class CameraSize {

    private final int width;
    private final int height;
    private final int rotation;

    public CameraSize(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth(int displayRotation) {
        return turned(displayRotation) ? height : width;
    }

    public int getHeight(int displayRotation) {
        return turned(displayRotation) ? width : height;
    }

    public CameraSize swap() {
        return new CameraSize(height, width, rotation);
    }

    private boolean turned(int displayRotation) {
        return (displayRotation - rotation) % 2 != 0;
    }
}
