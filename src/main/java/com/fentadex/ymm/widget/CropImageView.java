package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows an image and crops it to the output size: the largest centred part of the (rotated) image
 * that has the output's aspect ratio, scaled to the output size. The result goes to the
 * CropCallback on the main thread, null when there is no image.
 */
public class CropImageView extends ImageView {

    public interface CropCallback {
        void onCropped(Bitmap result);
    }

    private Bitmap source;
    private int outputWidth = 300;
    private int outputHeight = 300;
    /** How far the user may zoom in, relative to the fitted image. */
    private float maxScale = 1f;
    private Bitmap.Config cropConfig = Bitmap.Config.ARGB_8888;
    private CropCallback cropCallback;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setCropConfig(Bitmap.Config config) {
        cropConfig = config;
    }

    public void setCropCallback(CropCallback callback) {
        cropCallback = callback;
    }

    /**
     * Loads the image, sampled down to no less than twice the output size.
     */
    @Override
    public void setImageURI(Uri uri) {
        source = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(uri, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= outputWidth * 2 && bounds.outHeight / (sample * 2) >= outputHeight * 2) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            source = decode(uri, options);
        } catch (Exception e) {
            source = null;
        }
        setImageBitmap(source);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Turns the image by the degrees (a multiple of 90; negative turns left).
     */
    public void rotate(int degrees) {
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        setImageBitmap(source);
    }

    /**
     * Crops and hands the result to the callback.
     */
    public void crop() {
        final Bitmap result = source == null ? null : cropped();
        post(new Runnable() {
            @Override
            public void run() {
                if (cropCallback != null) {
                    cropCallback.onCropped(result);
                }
            }
        });
    }

    private Bitmap cropped() {
        int width = source.getWidth();
        int height = source.getHeight();
        // the largest centred frame with the output's aspect ratio
        int frameWidth = width;
        int frameHeight = (int) ((long) width * outputHeight / outputWidth);
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = (int) ((long) height * outputWidth / outputHeight);
        }
        Rect frame = new Rect((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2);
        Bitmap result = Bitmap.createBitmap(outputWidth, outputHeight, cropConfig);
        new Canvas(result).drawBitmap(source, frame, new Rect(0, 0, outputWidth, outputHeight), null);
        return result;
    }
}
