/* Stand-in for the Baidu map SDK: MapView. A plain view group with no map tiles: its first child
 * is a blank surface that draws the map's lines and dots, and the markers and the info window are
 * child views placed by a simple flat projection around the map's centre at its zoom. Dragging the
 * surface moves the centre; a tap reports the point under the finger; a tap on a marker reports
 * the marker. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final Surface surface;
    /** What each child after the surface shows: a Marker or an InfoWindow. */
    private final List<Object> shown = new ArrayList<>();
    private boolean loaded;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MapView(Context context, BaiduMapOptions options) {
        this(context);
        if (options != null) {
            map.setMapType(options.mapType);
        }
    }

    public final BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    public void onCreate(Context context, Bundle bundle) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    map.onLoaded();
                }
            });
        }
    }

    /** Rebuilds the marker and info window views from the map's state. */
    void refresh() {
        removeViews(1, getChildCount() - 1);
        shown.clear();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                final Marker marker = (Marker) overlay;
                ImageView icon = new ImageView(getContext());
                MarkerOptions options = (MarkerOptions) marker.options;
                if (!options.visible) {
                    continue;
                }
                icon.setContentDescription(options.title);
                if (options.icon != null) {
                    icon.setImageDrawable(options.icon.load(getContext()));
                }
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (map.markerClickListener != null) {
                            map.markerClickListener.onMarkerClick(marker);
                        }
                    }
                });
                addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                shown.add(marker);
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.view != null) {
            if (window.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.view.getParent()).removeView(window.view);
            }
            addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            shown.add(window);
        }
        surface.invalidate();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 1; i < getChildCount() && i - 1 < shown.size(); i++) {
            View child = getChildAt(i);
            Object item = shown.get(i - 1);
            PointF point;
            int x;
            int y;
            if (item instanceof Marker) {
                MarkerOptions options = (MarkerOptions) ((Marker) item).options;
                point = toScreen(options.position);
                if (point == null) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                x = Math.round(point.x - options.anchorX * child.getMeasuredWidth());
                y = Math.round(point.y - options.anchorY * child.getMeasuredHeight());
            } else {
                InfoWindow window = (InfoWindow) item;
                point = toScreen(window.position);
                if (point == null) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                x = Math.round(point.x - child.getMeasuredWidth() / 2f);
                y = Math.round(point.y - child.getMeasuredHeight() + window.yOffset);
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    private float pixelsPerDegree(float zoom) {
        return (float) (256 * Math.pow(2, zoom) / 360) * getResources().getDisplayMetrics().density;
    }

    /** Null while the map has no centre. */
    PointF toScreen(LatLng latLng) {
        LatLng center = map.center();
        if (center == null || latLng == null) {
            return null;
        }
        float k = pixelsPerDegree(map.getMapStatus().zoom);
        return new PointF((float) (getWidth() / 2f + (latLng.longitude - center.longitude) * k),
                (float) (getHeight() / 2f - (latLng.latitude - center.latitude) * k));
    }

    LatLng fromScreen(float x, float y) {
        LatLng center = map.center();
        if (center == null) {
            return null;
        }
        return offset(center, map.getMapStatus().zoom, x - getWidth() / 2f, y - getHeight() / 2f);
    }

    /** The point that lies the given pixels right of and below the target. */
    LatLng offset(LatLng target, float zoom, float dx, float dy) {
        float k = pixelsPerDegree(zoom);
        return new LatLng(target.latitude - dy / k, target.longitude + dx / k);
    }

    /** The largest zoom at which the bounds fit in the view, or the given zoom before layout. */
    float zoomToFit(LatLngBounds bounds, float zoom) {
        if (bounds == null || getWidth() == 0 || getHeight() == 0) {
            return zoom;
        }
        double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        if (lonSpan <= 0 && latSpan <= 0) {
            return zoom;
        }
        float base = pixelsPerDegree(0);
        double fitX = lonSpan > 0 ? getWidth() / (lonSpan * base) : Double.MAX_VALUE;
        double fitY = latSpan > 0 ? getHeight() / (latSpan * base) : Double.MAX_VALUE;
        double fitted = Math.log(Math.min(fitX, fitY)) / Math.log(2);
        return (float) Math.max(3, Math.min(21, fitted));
    }

    /** The blank map surface: draws lines and dots, and takes drags and taps. */
    private class Surface extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;
        private LatLng downCenter;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            setBackgroundColor(0xffe8eef0);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Overlay overlay : map.overlays) {
                if (overlay.options instanceof PolylineOptions) {
                    PolylineOptions line = (PolylineOptions) overlay.options;
                    Path path = new Path();
                    boolean first = true;
                    for (LatLng latLng : line.points) {
                        PointF p = toScreen(latLng);
                        if (p == null) {
                            continue;
                        }
                        if (first) {
                            path.moveTo(p.x, p.y);
                            first = false;
                        } else {
                            path.lineTo(p.x, p.y);
                        }
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(line.width);
                    paint.setColor(line.color);
                    paint.setPathEffect(line.dottedLine
                            ? new DashPathEffect(new float[]{line.width * 2f, line.width}, 0) : null);
                    canvas.drawPath(path, paint);
                    paint.setPathEffect(null);
                } else if (overlay.options instanceof DotOptions) {
                    DotOptions dot = (DotOptions) overlay.options;
                    PointF p = toScreen(dot.center);
                    if (p != null) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(dot.color);
                        canvas.drawCircle(p.x, p.y, dot.radius, paint);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    downCenter = map.center();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = downCenter != null;
                    }
                    if (dragging) {
                        map.dragTo(offset(downCenter, map.getMapStatus().zoom,
                                downX - event.getX(), downY - event.getY()), false);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        map.dragTo(offset(downCenter, map.getMapStatus().zoom,
                                downX - event.getX(), downY - event.getY()), true);
                    } else {
                        performClick();
                        LatLng tapped = fromScreen(event.getX(), event.getY());
                        if (map.mapClickListener != null && tapped != null) {
                            map.mapClickListener.onMapClick(tapped);
                        }
                    }
                    dragging = false;
                    return true;
                default:
                    dragging = false;
                    return true;
            }
        }
    }
}
