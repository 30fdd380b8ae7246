/*
 * RelativeLayout that creates a normal-type map view filling itself and draws its children clipped
 * to a rounded rectangle inside a grey border. The map's lifecycle calls are only forwarded, so
 * the host must call resumeMap, pauseMap and destroyMap from its own lifecycle. getMap returns
 * null if no map view exists.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util4.Logger;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;

public class RoundAngleRectMapView extends RelativeLayout{
	
	private MapView mapView;

	public RoundAngleRectMapView(Context context) {
		super(context);
		initMap();
	}

	public RoundAngleRectMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMap();
	}
	
	private void initMap(){
		BaiduMapOptions options = new BaiduMapOptions();
		options.mapType(BaiduMap.MAP_TYPE_NORMAL);
		mapView = new MapView(getContext(),options);
		// The map fills the layout, so the rounded clip in dispatchDraw decides its visible shape.
		mapView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mapView);
	}

	public RoundAngleRectMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMap();
	}

	@Override
    protected void dispatchDraw(Canvas canvas) {
        // children are clipped to a rounded rect inset by the border width
        final RectF rect = new RectF(
                4, 4,
                getWidth() - 4, getHeight() - 4
        );
        // The same radius is used for the border and the clip, so the two corners follow each
        // other.
        final float cornerRadius = 20;
        final Path clippingPath = new Path();

        clippingPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
        
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffcccccc"));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        // The 4 px stroke is centred on the view's edge, so part of it falls outside the bounds.
        // The children's clip starts 4 px inside that edge.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
        		cornerRadius, cornerRadius, paint);
        // The clip is applied after the border is drawn, so it limits only the children and they
        // cannot paint over the border.
        canvas.clipPath(clippingPath);
        super.dispatchDraw(canvas);
        Logger.debug("rroe", "rroe::dispatchDraw");
    }
	
	/**
	 * Returns null when no map view exists.
	 */
	public BaiduMap getMap(){
		return mapView != null ? mapView.getMap() : null;
	}
	
	public void resumeMap(){
		if(mapView != null){
			mapView.onResume();
		}
	}
	
	public void pauseMap(){
		if(mapView != null){
			mapView.onPause();
		}
	}
	
	public void destroyMap(){
		if(mapView != null){
			mapView.onDestroy();
		}
	}

}
