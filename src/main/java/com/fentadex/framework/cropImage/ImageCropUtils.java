package com.fentadex.framework.cropImage;

import android.graphics.Color;
import android.media.ExifInterface;

public final class ImageCropUtils {

    public static final int NONE = -1;
    public static final int MAX_INT = Integer.MAX_VALUE;

    // Convert from float color components to a 32-bit ARGB color value.
    public static int argb(float alpha, float red, float green, float blue) {
        return Color.argb((int) (alpha * 255.0f), (int) (red * 255.0f),
                (int) (green * 255.0f), (int) (blue * 255.0f));
    }

    public static boolean isPowerOfTwo(int n) {
        // n & -n keeps only the lowest set bit, so this holds when exactly one bit is set. It also
        // holds for 0, since 0 & -0 is 0.
        return (n & -n) == n;
    }

    public static int alternateSign(int n) {
        if (n == 0) return 0;
        else return (((n - 1) % 2 == 0) ? 1 : -1) * ((n - 1) / 2 + 1);
    }

    /**
     * Nearest power of 2 equal to or higher than n
     * @param n The parameter
     * @return Nearest power of 2 equal to or higher than n
     */
    public static int nextPowerOfTwo(int n) {
        // Decrementing first lets an exact power map to itself: 16 goes to 15, fills to 15 and
        // returns 16, while 17 goes to 16, fills to 31 and returns 32.
        --n;
        n |= n >>> 16;
        n |= n >>> 8;
        n |= n >>> 4;
        n |= n >>> 2;
        n |= n >>> 1;
        return n + 1;
    }

    // n itself for a power of two, otherwise the largest power of two below n
    public static int prevPowerOfTwo(int n) {
        if (!isPowerOfTwo(n)) {
            return nextPowerOfTwo(n) >>> 1;
        }
        return nextPowerOfTwo(n);
    }

    public static int clamp(int x, int min, int max) {
        if (x < min) return min;
        if (x > max) return max;
        return x;
    }

    public static long clamp(long x, long min, long max) {
        if (x < min) return min;
        if (x > max) return max;
        return x;
    }

    public static float chooseScale(float srcWidth, float srcHeight,
                                    float dstWidth, float dstHeight, boolean cropToFill) {
        // Fill takes the larger scale so both sides cover the target, and fit takes the smaller.
        // For src 100x50 and dst 50x50, fill gives 1.0 (100x50, overflowing the width) and fit
        // gives 0.5 (50x25).
        float widthScale = dstWidth / srcWidth;
        float heightScale = dstHeight / srcHeight;

        return cropToFill
                ? (widthScale > heightScale ? widthScale : heightScale)
                : (widthScale < heightScale ? widthScale : heightScale);
    }

    public static float normalizeAngle(float angle) {
        if (angle != 0f) {
            // Result lies in [0, 360). For -90, d is -0.25, div is -1 and the result is 270. For
            // 370, div is 1 and the result is 10. Both 360 and -360 end up as 0.
            float d = angle / 360;
            int div = 0;
            if (angle < 0f) {
                div = (int) (d - 1);
            } else if (angle > 360f) {
                div = (int) d;
            }
            float a = angle - div * 360f;
            angle = a != 360 ? a : 0f;
        } else {
            // turns -0 into 0
            angle = 0f;
        }
        return angle;
    }

    // Get the exif orientation from the given degrees which is "clock-wise"
    // and is a multiple of 90.
    public static int exifOrientationFromDegrees(float degrees) {
        // Only exact 0/90/180/270 are matched, and anything else stays NORMAL, so -90 or 450
        // should go through normalizeAngle first.
        int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        if (degrees != 0f) {
            if (degrees == 90f) {
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
            } else if (degrees == 180f) {
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
            } else if (degrees == 270f) {
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
            }
        }
        return exifOrientation;
    }

    // Get rotation degree (MUST be a multiple of 90)
    public static float degreesFromExifOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: return 90f;
            case ExifInterface.ORIENTATION_ROTATE_180: return 180f;
            case ExifInterface.ORIENTATION_ROTATE_270: return 270f;
            // Flip, transpose and undefined orientations all map to 0.
            default: return 0f;
        }
    }
}
