/*
 * Turns the display's rotation into degrees and combines it with a camera's sensor orientation to
 * get the preview and image rotations, each kept in 0 to 359 for inputs in that range.
 */
package com.lorvonix.lib.camera.util;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrientHelper {


    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ORIENT {
    }

    public static final int SURFACE_ROTATION_0 = 0;
    public static final int SURFACE_ROTATION_90 = 1;
    public static final int SURFACE_ROTATION_180 = 2;
    public static final int DEGREES_90 = 90;
    public static final int DEGREES_180 = 180;
    public static final int DEGREES_270 = 270;

    /**
     * Adds a quarter turn and wraps, so 270 becomes 0.
     */
    public static int rotate90(@ORIENT int orientation) {
        return (orientation + DEGREES_90) % 360;
    }

    @ORIENT
    public static int getDisplayRotation(Context context) {

        @ORIENT
        int degrees = 0;
        // Any context other than an Activity, and any rotation value outside the four cases,
        // yields 0 degrees.
        if (context instanceof Activity) {
            int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }

        return degrees;
    }


    public static int getDisplayOrientation(int cameraOrientation, @ORIENT int displayRotation, boolean mirrorPreview) {
        int displayOrientation;

        // Adding 360 before % keeps the result non-negative, since Java's % keeps the sign of the
        // left operand. A mirrored preview sums the angles and then reverses direction: sensor 270
        // with display 90 gives (270+90+360)%360 = 0, then (360-0)%360 = 0, the second % turning
        // 360 into 0. Unmirrored, sensor 90 with display 270 gives (90-270+360)%360 = 180.
        if (mirrorPreview) {
            displayOrientation = (cameraOrientation + displayRotation + 360) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (cameraOrientation - displayRotation + 360) % 360;
        }

        return displayOrientation;
    }

    public static int getImageOrientation(int cameraOrientation, @ORIENT int displayRotation, boolean mirrorPreview) {
        int imageOrientation;

        // Same sums as getDisplayOrientation without reversing the mirrored result: sensor 270
        // with display 0 gives 270 here but 90 for the preview.
        if (mirrorPreview) {
            imageOrientation = (cameraOrientation + displayRotation + 360) % 360;
        } else {
            imageOrientation = (cameraOrientation - displayRotation + 360) % 360;
        }

        return imageOrientation;
    }


}
