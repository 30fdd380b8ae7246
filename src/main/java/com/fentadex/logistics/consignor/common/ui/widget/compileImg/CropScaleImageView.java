/*
 * Three rectangles drive the cropper. frameRect is the fixed frame, sized from the output size.
 * imageRect is the image's first fitted position and serves as the reference for scale limits.
 * cropRect, despite its name, holds the image's current on-screen bounds, which the touch handler
 * moves and resizes. layoutImage sets all three on the first draw after setImage. On finger lift,
 * snapBackCrop and constrainCropRect pull cropRect back over the frame, and getCropImage maps the
 * framed area to output pixels.
 */
package com.fentadex.logistics.consignor.common.ui.widget.compileImg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that lets the user move, scale and rotate an image under a fixed crop frame.
 */
@SuppressLint("NewApi")
public class CropScaleImageView extends View  {
	
	protected Drawable drawable;
	protected CropMaskDrawable overlay;
	protected Context context;
	
	private float lastX = 0;
	private float lastY = 0;
	private float pinchX1 = 0;
	private float pinchY1 = 0;
	private float pinchX2 = 0;
	private float pinchY2 = 0;
    /**
     * A second finger records baseline points in MODE_PINCH_START; the next multi-finger event
     * switches to MODE_PINCH; dropping to one finger returns to MODE_DRAG.
     */
    private final int MODE_DRAG = 1;
    private final int MODE_PINCH_START = 2;
    private final int MODE_PINCH = 3;
    private int touchMode = MODE_DRAG;
	private final int defaultWidth = 300;
	private final int defaultHeight = 300;
	private int outputWidth = 300;
    private int outputHeight = 300;
    /**
     * Intrinsic width over height, set in layoutImage and inverted by rotateImage; the pinch
     * derives height from width with it.
     */
    protected float aspectRatio = 0;
    protected final float maxScale = 5.0f;
    protected final float minScale = 0.333333f;
    protected Rect imageRect = new Rect();
    protected Rect cropRect = new Rect();
    protected Rect frameRect = new Rect();
    /**
     * Set by setImage so the next draw lays out frame and image for the current view size.
     */
    protected boolean needsLayout = true;

	public CropScaleImageView(Context context) {
		super(context);
		init(context);
	}
	
	public CropScaleImageView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}
	
	public CropScaleImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		this.context = context;
		try {
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                 this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
             }
        } catch (Exception e) {
             e.printStackTrace();
        }
		overlay = new CropMaskDrawable(context);
	}
	
	public void setImage(Drawable drawable, int outputW, int outputH) {
		this.drawable = drawable;
		this.outputWidth = outputW;
		this.outputHeight = outputH;
		needsLayout = true;
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getPointerCount() > 1) {
            if (touchMode == MODE_DRAG) {
                touchMode = MODE_PINCH_START;
                pinchX1 = event.getX(0);
                pinchY1 = event.getY(0);
                pinchX2 = event.getX(1);
                pinchY2 = event.getY(1);
            } else if (touchMode == MODE_PINCH_START) {
                touchMode = MODE_PINCH;
            }
        } else {
            if (touchMode == MODE_PINCH_START || touchMode == MODE_PINCH) {
                pinchX1 = 0;
                pinchY1 = 0;
                pinchX2 = 0;
                pinchY2 = 0;
                // Re-basing on the remaining finger keeps the next drag step from jumping by the
                // distance covered during the pinch.
                lastX = event.getX();
                lastY = event.getY();
            }
            touchMode = MODE_DRAG;
        }
		
		// getAction is compared unmasked, so pointer-down and pointer-up values carry an index and
		// match no case; only the pointer-count check above sees them.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
			
		case MotionEvent.ACTION_UP:
			snapBackCrop();
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			if(touchMode == MODE_PINCH) {// 这段代码是缩放裁剪区域的
				float newPinchX1 = event.getX(0);
				float newPinchY1 = event.getY(0);
				float newPinchX2 = event.getX(1);
				float newPinchY2 = event.getY(1);
				float lastPinchDist = 0;
				float newPinchDist = 0;
				float scale = 0;
				// scale along the axis whose finger distance changed more
				boolean scaleonHeight = Math.abs(Math.abs(newPinchY2 - newPinchY1) - Math.abs(pinchY2 - pinchY1))
						> Math.abs(Math.abs(newPinchX2 - newPinchX1) - Math.abs(pinchX2 - pinchX1));
				
				lastPinchDist = scaleonHeight ? Math.abs(pinchY2 - pinchY1) : Math.abs(pinchX2 - pinchX1);
				newPinchDist = scaleonHeight ? Math.abs(newPinchY2 - newPinchY1) : Math.abs(newPinchX2 - newPinchX1);
				// The ratio of new to old finger spacing on the chosen axis; for example, spacing
				// that grows from 200 to 300 gives scale 1.5.
				scale = newPinchDist / lastPinchDist;
				
				int cx = cropRect.centerX();
				int cy = cropRect.centerY();
				int w = (int) (cropRect.width() * scale);
				int h = (int) (w / aspectRatio);
				
				// For example, with imageRect width 961 a new width of 5000 gives a ratio of about
				// 5.2 and is cut to 961 times 5 = 4805.
				float ratio = (float) w / (float) imageRect.width();
				if (ratio >= maxScale) {
					w = (int) (imageRect.width() * maxScale);
					h = (int) (w / aspectRatio);
				} else if (ratio <= minScale) {
					w = (int) (imageRect.width() * minScale);
	                h = (int) (w / aspectRatio);
				}

                // Only shrinking is refused, once the image would stop covering the frame. For
                // example, cropRect 961 wide, scale 0.5 and frame 540 wide give w 480, so the step
                // is dropped and the baseline stays.
                if (scale < 1.0f && (w < frameRect.width() || h < frameRect.height()))
                    break;

				cropRect.set(cx - (w / 2), cy - (h / 2), cx + (w / 2), cy + (h / 2));
                invalidate();
				
				pinchX1 = newPinchX1;
				pinchY1 = newPinchY1;
				pinchX2 = newPinchX2;
				pinchY2 = newPinchY2;
			} else if(touchMode == MODE_DRAG) {// 这段代码是移动裁剪区域的
				int deltaX = (int) (event.getX() - lastX);
				int deltaY = (int) (event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				
				// keep the image covering the crop frame
				if (cropRect.width() > frameRect.width() || cropRect.height() > frameRect.height()) {
					// A step that would pull an edge onto or inside the frame is dropped whole,
					// not shortened. For example, left -10 against frame left 0 refuses +20 but
					// allows +5.
					if(deltaX >= 0 && (cropRect.left + deltaX >= frameRect.left))
						deltaX = 0;
					if(deltaX <= 0 && (cropRect.right + deltaX <= frameRect.right))
						deltaX = 0;
					if(deltaY >= 0 && (cropRect.top + deltaY >= frameRect.top))
						deltaY = 0;
					if(deltaY <= 0 && (cropRect.bottom + deltaY <= frameRect.bottom))
						deltaY = 0;
				}
				
				if(deltaX == 0 && deltaY == 0)
					break;
				
				cropRect.offset(deltaX, deltaY);
				invalidate();
			}
			break;
		}
		
		return true;
	}
	
	/**
	 * Acts only when the image is at least as large as the frame on both axes. Any edge that has
	 * moved onto or inside the frame is shifted back onto it, top and left first.
	 */
	private void constrainCropRect() {
		
		if (cropRect.width() < frameRect.width() || cropRect.height() < frameRect.height())
			return;
		
		if(cropRect.top >= frameRect.top) {
			cropRect.offset(0, frameRect.top - cropRect.top);
			invalidate();
		}
		if(cropRect.left >= frameRect.left) {
			cropRect.offset(frameRect.left - cropRect.left, 0);
			invalidate();
		}
		if(cropRect.bottom <= frameRect.bottom) {
			cropRect.offset(0, frameRect.bottom - cropRect.bottom);
			invalidate();
		}
		if(cropRect.right <= frameRect.right) {
			cropRect.offset(frameRect.right - cropRect.right, 0);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero intrinsic size is skipped because layoutImage divides by the intrinsic height.
		if(this.drawable != null 
			&& this.drawable.getIntrinsicWidth() != 0 
			&& this.drawable.getIntrinsicHeight() != 0) { 
			layoutImage();
			this.drawable.draw(canvas);
			canvas.save();
			// DIFFERENCE clipping limits the dark fill to the area outside frameRect.
			canvas.clipRect(frameRect, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.parseColor("#a0000000"));
			canvas.restore();
			this.overlay.draw(canvas);
		}
	}
	
	/**
	 * The frame takes the output size in dp, shrunk to the view with proportions kept; the image
	 * then covers at least the frame and its own size times density. For example, output 300 by
	 * 300, density 2 and a 540 by 900 view give 601 cut to 540, so the frame is (0,180,540,720). A
	 * 480 by 360 image then gets height max(540, 721) = 721 and width 961, giving
	 * (-210,89,751,810).
	 */
	protected void layoutImage() {

		if(needsLayout) {
			int w = dpToPx(context, outputWidth);
			int h = dpToPx(context, outputHeight);
			if (w > getWidth()) {
				w = getWidth();
				h = (outputHeight * w) / outputWidth;
			}
			if (h > getHeight()) {
				h = getHeight();
				w = (outputWidth * h) / outputHeight;
			}
			int l = (getWidth() - w) / 2;
			int t = (getHeight() - h) / 2;
			frameRect.set(l, t, l + w, t + h);
			
			aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
			float density = context.getResources().getDisplayMetrics().density;
			if (aspectRatio > 1) {
				h = Math.max(h, (int) (drawable.getIntrinsicHeight() * density + 1.0f));
				w = (int) (h * aspectRatio);
				if (w < frameRect.width()) {
					w = frameRect.width();
					h = (int) (w / aspectRatio);
				}
			} else {
				w = Math.max(w, (int) (drawable.getIntrinsicWidth() * density + 1.0f));
				h = (int) (w / aspectRatio);
				if (h < frameRect.height()) {
					h = frameRect.height();
					w = (int) (h * aspectRatio);
				}
			}
			l = (getWidth() - w) / 2;
			t = (getHeight() - h) / 2;
			imageRect.set(l, t, l + w, t + h);
			cropRect.set(imageRect);
			needsLayout = false;
		}
		// Runs on every draw, so the drawable and overlay follow gesture changes.
		drawable.setBounds(cropRect);
		overlay.setBounds(frameRect);
	}
	
	/**
	 * Clamps the top-left corner so at most a full image size hangs off the left or top, and the
	 * corner stays inside the view on the right and bottom. For example, a 961-wide image at left
	 * -1200 moves to -961.
	 */
	protected void snapBackCrop() {

		boolean invalidated = false;
		int x = cropRect.left;
		int y = cropRect.top;
		
		if(cropRect.left < -cropRect.width()) {
			x = -cropRect.width();
			invalidated = true;
		}
		if(cropRect.top < -cropRect.height()) {
			y = -cropRect.height();
			invalidated = true;
		}
		if(cropRect.left > getWidth()) {
			x = getWidth();
			invalidated = true;
		}
		if(cropRect.top > getHeight()) {
			y = getHeight();
			invalidated = true;
		}
		
		cropRect.offsetTo(x, y);
		
		if(invalidated)
			invalidate();
		
		constrainCropRect();
	}
	
	/**
	 * The drawable must be a BitmapDrawable. With no overlap the source bitmap itself is returned.
	 * Otherwise the view-sized render is cut to the frame overlap and scaled by imageRect width
	 * over cropRect width to undo the zoom. For example, 961 over 1922 gives 0.5, so a 540 by 540
	 * area becomes 270 by 270 before the unfiltered resize to the output size.
	 */
	public Bitmap getCropImage() {

		if(this.isCropOutside())
			return ((BitmapDrawable) drawable).getBitmap();
		
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(bitmap);  
		this.drawable.draw(canvas);
		Matrix matrix = new Matrix();
		float scale = (float) imageRect.width() / (float) cropRect.width();
		matrix.postScale(scale, scale);
		Rect rect = this.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
		bitmap.recycle();
		bitmap = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, false);
		cropped.recycle();
		
		return bitmap;
	}
	
	/**
	 * The comparisons are strict, so an image that only touches a frame edge counts as
	 * overlapping.
	 */
	public boolean isCropOutside() {

		return cropRect.right < frameRect.left
			|| cropRect.top > frameRect.bottom
			|| cropRect.left > frameRect.right
			|| cropRect.bottom < frameRect.top;
	}
	
	/**
	 * Returns a copy of cropRect cut down to its overlap with frameRect.
	 */
	public Rect getCropRect() {

        Rect crop = new Rect(cropRect);

        if (crop.right < frameRect.right
                && crop.top > frameRect.top
                && crop.left > frameRect.left
                && crop.bottom < frameRect.bottom)
            return crop;

        int top = crop.top > frameRect.top ? crop.top : frameRect.top;
        int left = crop.left > frameRect.left ? crop.left : frameRect.left;
        int right = crop.right < frameRect.right ? crop.right : frameRect.right;
        int bottom = crop.bottom < frameRect.bottom ? crop.bottom : frameRect.bottom;
        crop.top = top;
        crop.left = left;
        crop.right = right;
        crop.bottom = bottom;
		
		return crop;
	}
	
    /**
     * Adds 1 before truncating; for example, density 1.5 and 300 dp give 451.
     */
    public int dpToPx(Context context, float dp) {
    	return (int) (context.getResources().getDisplayMetrics().density * dp + 1.0f);
    }
    
    

    /**
     * Needs a BitmapDrawable. Builds a rotated copy of the bitmap, then gives cropRect the current
     * bounds with width and height swapped around the same centre. Halves are truncated, so bounds
     * 961 by 721 become 720 by 960. aspectRatio is inverted, and constrainCropRect pulls the image
     * back over the frame.
     */
    public void rotateImage(int angle) {

        Matrix m = new Matrix();

        if(this.drawable == null)
            return;

        Bitmap bitmap = ((BitmapDrawable) this.drawable).getBitmap();

        if(bitmap == null) return;

        m.postRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2); 
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

        int cx = this.drawable.getBounds().centerX();
        int cy = this.drawable.getBounds().centerY();
        int w = this.drawable.getBounds().height();
        int h = this.drawable.getBounds().width();

        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);

        this.aspectRatio = 1.0f / this.aspectRatio;

        this.drawable = new BitmapDrawable(getResources(), bitmap);

        invalidate();

        constrainCropRect();
    }
}
