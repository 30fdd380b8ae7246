/*
 * Shows a camera preview whose shape follows the camera's frame size. The driver from
 * CameraDriver.create() supplies the preview child and receives the start, stop, pause, callback
 * and size calls made here. onMeasure sizes this view from previewSize so it keeps the frame's
 * aspect ratio. onLayout fills previewSize from the padded bounds when nothing set it, then places
 * the child so the frame covers those bounds, centred. Calls that change camera state request a
 * new layout so the child is placed again.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.lib.camera.util.CameraErrorListener;
import com.lorvonix.lib.camera.util.CameraSize;
import com.lorvonix.lib.camera.util.OrientHelper;

public class CameraView extends ViewGroup {

    private CameraDriver camera;
    private View preview;

    private Rect viewBounds = new Rect();
    private Rect previewBounds = new Rect();
    private RectF viewBoundsF = new RectF();
    private RectF previewBoundsF = new RectF();
    private Matrix matrix = new Matrix();

    private CameraSize previewSize;
    private CameraErrorListener errorListener;

    public CameraView(Context context) {
        super(context);
        camera = CameraDriver.create();
        init(null, -1, -1);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        camera = CameraDriver.create();
        init(attrs, -1, -1);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        camera = CameraDriver.create();
        init(attrs, defStyleAttr, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        camera = CameraDriver.create();
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        preview = camera.createPreview(getContext());
        // The child's size never comes from these zero params; onLayout sets its bounds directly
        // with preview.layout.
        preview.setLayoutParams(new LayoutParams(0, 0));
        addView(preview);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (preview != null) {
            preview.setVisibility(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CameraSize previewSize = this.previewSize;

        if (previewSize == null) {
            setMeasuredDimension(
                    getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
            );
        } else {
            int displayRotation = OrientHelper.getDisplayRotation(getContext());
            int previewWidth = previewSize.getWidth(displayRotation);
            int previewHeight = previewSize.getHeight(displayRotation);

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Sizes the other side would need to keep the frame's ratio inside the padding.
            // Example: a 480x640 frame with 1080 px of width and no padding gives heightForWidth =
            // 1080*640/480 = 1440; integer division drops any fraction.
            int widthForHeight = getPaddingLeft() + (heightSize - getPaddingTop() - getPaddingBottom()) * previewWidth / previewHeight + getPaddingRight();
            int heightForWidth = (widthSize - getPaddingLeft() - getPaddingRight()) * previewHeight / previewWidth + getPaddingTop() + getPaddingBottom();

            // An UNSPECIFIED dimension becomes -1 so the branches below treat it as free to follow
            // the ratio.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                widthSize = -1;
            }

            if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSize = -1;
            }

            int actualWidth;
            int actualHeight;

            // If both dimensions are unspecified, use the preview size for both to preserve the image ratio
            if (widthSize < 0 && heightSize < 0) {
                actualWidth = previewWidth;
                actualHeight = previewHeight;
            } else if (widthSize < 0) {
                actualWidth = widthForHeight;
                actualHeight = heightSize;
            } else if (heightSize < 0) {
                actualWidth = widthSize;
                actualHeight = heightForWidth;
            } else {
                // EXACTLY keeps the parent's size, while AT_MOST shrinks to the ratio without
                // passing the limit: continuing the example, an AT_MOST height of 1920 gives
                // min(1920, 1440) = 1440.
                actualWidth = (widthMode == MeasureSpec.AT_MOST) ? Math.min(widthSize, widthForHeight) : widthSize;
                actualHeight = (heightMode == MeasureSpec.AT_MOST) ? Math.min(heightSize, heightForWidth) : heightSize;
            }

            setMeasuredDimension(actualWidth, actualHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int orientation = OrientHelper.getDisplayRotation(getContext());
        // The driver gets the current rotation on every layout, before the preview size is read
        // back from it.
        camera.setDisplayRotation(orientation);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        viewBounds.set(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
        viewBoundsF.set(viewBounds);

        int displayRotation = OrientHelper.getDisplayRotation(getContext());
        // Only a layout with non-empty bounds, and only while setPreviewSize has not been called,
        // turns the padded bounds into the requested size; after that previewSize stays fixed.
        if (previewSize == null && !viewBounds.isEmpty()) {
            previewSize = new CameraSize(viewBounds.width(), viewBounds.height(), displayRotation);
            camera.setPreviewSize(previewSize);
        }

        // The driver's size, not previewSize, decides the child's shape; when it has none, the
        // child simply fills the padded bounds.
        CameraSize cameraSize = camera.getPreviewSize();

        if (cameraSize != null) {
            previewBoundsF.set(0f, 0f, cameraSize.getWidth(displayRotation), cameraSize.getHeight(displayRotation));

            // setRectToRect fits the view inside the frame, so its inverse scales the frame up
            // until it covers the view. Example: view 1000x1000 with no padding, frame 480x640:
            // the forward scale is min(0.48, 0.64) = 0.48 with an 80 px vertical offset, so the
            // frame maps to about 1000x1333, spanning y from -167 to 1167 after rounding, past the
            // view's top and bottom edges.
            matrix.setRectToRect(viewBoundsF, previewBoundsF, Matrix.ScaleToFit.CENTER);
            matrix.invert(matrix);
            matrix.mapRect(previewBoundsF);

            previewBoundsF.round(previewBounds);
        } else {
            previewBounds.set(viewBounds);
        }

        preview.layout(previewBounds.left, previewBounds.top, previewBounds.right, previewBounds.bottom);
    }

    public void setCamera(CameraSource cameraSource) {
        camera.setCamera(cameraSource);
    }

    public void setPreviewSize(int width, int height, int orientation) {
        int displayRotation = OrientHelper.getDisplayRotation(getContext());
        // The size is built for the current display rotation and swapped when the caller's
        // orientation differs from the configuration's current orientation; no layout is requested
        // here, so the next measure and layout pass picks it up.
        previewSize = new CameraSize(width, height, displayRotation);
        if (orientation != getResources().getConfiguration().orientation) {
            previewSize = previewSize.swap();
        }
        camera.setPreviewSize(previewSize);
    }

    public void start() {
        // Each state change asks for a new layout so onLayout re-reads the driver's preview size.
        camera.start();
        requestLayout();
    }

    public void stop() {
        camera.stop();
        requestLayout();
    }

    public boolean isRunning() {
        return camera.isRunning();
    }

    public void setCallbacks(RecordConfig recordConfig, RecordCallback recordCallback) {
        camera.setCallbacks(recordConfig, recordCallback);
        requestLayout();
    }

    public void pause() {
        camera.pause();
        requestLayout();
    }

    public boolean isPaused() {
        return camera.isPaused();
    }

    public void setOopsListener(CameraErrorListener errorListener){
        // Only a Camera1Driver accepts the listener; with any other driver the call has no effect.
        if(camera instanceof Camera1Driver){
            ((Camera1Driver)camera).setOopsListener(errorListener);
        }
    }

}
