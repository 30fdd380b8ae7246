/*
 * Draws a spinning bitmap, with an optional foreground bitmap that does not rotate, and uses
 * normal ImageView drawing while no rotating bitmap is set. startSpin starts a handler loop that
 * invalidates the view every 100 ms while spinning. Each draw adds 5 degrees, which is about 50
 * degrees per second. stopSpin removes the queued message and resets the angle, so the next draw
 * shows the bitmap upright.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PrograssImageView extends ImageView {

	private boolean spinning;
	/**
	 * Angle in degrees for the rotating bitmap. It grows by 5 on each draw while spinning and is
	 * reset to 0 otherwise.
	 */
	private float rotation = 0f;
	private Bitmap rotateBitmap;
	private Bitmap foregroundBitmap;
	private Context context;

    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			PrograssImageView.this.invalidate();
			if (spinning) {
				handler.sendEmptyMessageDelayed(0, 100);
			}
		}

	};

	public PrograssImageView(Context context) {
		super(context);
		initContext(context);
	}


	public PrograssImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}


	public PrograssImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContext(context);
	}


	private void initContext(Context context) {
		this.context = context;
	}

	public void setRotateBitmap(int ri) {
		rotateBitmap = BitmapFactory.decodeResource(context.getResources(), ri);
	}

	public void setForgroundBitmap(int ri) {
		foregroundBitmap = BitmapFactory.decodeResource(context.getResources(), ri);
	}

	public void startSpin() {
		spinning = true;
		rotation = 0f;
		handler.sendEmptyMessage(0);
	}

	public void stopSpin() {
		spinning = false;
		rotation = 0f;
		handler.removeMessages(0);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (rotateBitmap == null) {
			super.onDraw(canvas);
		} else {
			canvas.drawColor(Color.parseColor("#00ffffff"));
			int cx = getWidth();
			int cy = getHeight();
			if (spinning) {
				// Any other invalidation also advances the angle, so the speed depends on how
				// often the view is drawn.
				rotation += 5;
			} else {
				rotation = 0;
			}
			canvas.save();
			// Moving the origin to the centre makes the rotation turn around the middle of the
			// view.
			canvas.translate(cx / 2f, cy / 2f);
			// draw spin bitmap
			int layer = canvas.save();
			canvas.rotate(rotation);
			Rect sRect = new Rect(0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight());
			// The rotating bitmap is stretched to fill the whole view, centred on the new origin.
			Rect dRect = new Rect(-getWidth() / 2, -getHeight() / 2, getWidth() / 2, getHeight() / 2);
			canvas.drawBitmap(rotateBitmap, sRect, dRect, new Paint());
			canvas.restoreToCount(layer);
			// draw foreground bitmap always not rotated
			if (foregroundBitmap != null) {
				sRect = new Rect(0, 0, foregroundBitmap.getWidth(), foregroundBitmap.getHeight());
				// The foreground covers the middle 40% of the width and 60% of the height. For a
				// 100x100 view it spans -20,-30 to 20,30.
				dRect = new Rect((int) (-0.2 * getWidth()), (int) (-0.3 * getHeight()), (int) (0.2 * getWidth()),
						(int) (0.3 * getHeight()));
				canvas.drawBitmap(foregroundBitmap, sRect, dRect, new Paint());
			}
			// Undoes the translate from the first save.
			canvas.restore();
		}
	}

}
