// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// The view of a GoogleMap: a plain background with the polygons, polylines and markers drawn at
// their places, and the open info window (the marker's title) above its marker. The lifecycle calls
// the real view needs are accepted; this view has nothing to load or release.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestures;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        // A flat colour in this stub; the real MapView draws map tiles beneath the shapes and
        // markers.
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDA));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.longClickListener != null) {
                    map.longClickListener.onMapLongClick(map.toLatLng(e.getX(), e.getY()));
                }
            }
        });
    }

    /**
     * Empty here, as are the other lifecycle calls below, while the real MapView needs each of
     * them forwarded to show and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    GoogleMap getMap() {
        return map;
    }

    /** Runs the action once the view has a size: at once (posted) if it has one already. */
    void whenLaidOut(final Runnable action) {
        if (getWidth() > 0 && getHeight() > 0) {
            post(action);
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l > 0 && b - t > 0) {
                    removeOnLayoutChangeListener(this);
                    action.run();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().gesturesEnabled) {
            return super.onTouchEvent(event);
        }
        // Only taps and long presses are handled here; dragging or pinching never moves the
        // camera, unlike the real map, which pans and zooms.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        Marker shown = shownInfoWindowMarker();
        if (shown != null && infoWindowRect(shown).contains(x, y)) {
            if (map.infoWindowClickListener != null) {
                map.infoWindowClickListener.onInfoWindowClick(shown);
            }
            return;
        }
        Marker marker = markerAt(x, y);
        if (marker != null) {
            boolean consumed = map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker);
            // When the listener does not consume the click, this stub only opens the info window,
            // whereas the real map also moves the camera to centre the marker.
            if (!consumed) {
                marker.showInfoWindow();
            }
            hideInfoWindowsBut(marker.isInfoWindowShown() ? marker : null);
            return;
        }
        hideInfoWindowsBut(null);
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.toLatLng(x, y));
        }
    }

    private void hideInfoWindowsBut(Marker keep) {
        for (Marker m : map.markers) {
            if (m != keep && m.isInfoWindowShown()) {
                m.hideInfoWindow();
            }
        }
    }

    private Marker shownInfoWindowMarker() {
        Marker shown = null;
        for (Marker m : map.markers) {
            if (m.isInfoWindowShown() && m.getTitle() != null) {
                shown = m;
            }
        }
        return shown;
    }

    private float markerSize() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    private RectF infoWindowRect(Marker marker) {
        float[] p = map.toPoint(marker.getPosition());
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        float w = paint.measureText(marker.getTitle()) + markerSize();
        float h = paint.getTextSize() * 2;
        float bottom = p[1] - markerSize();
        return new RectF(p[0] - w / 2, bottom - h, p[0] + w / 2, bottom);
    }

    private Marker markerAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        float radius = markerSize();
        for (Marker marker : map.markers) {
            float[] p = map.toPoint(marker.getPosition());
            if (Math.abs(p[0] - x) < radius && Math.abs(p[1] - y) < radius) {
                return marker;
            }
        }
        return null;
    }

    private Path pathOf(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float[] p = map.toPoint(points.get(i));
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (Polygon polygon : map.polygons) {
            Path path = pathOf(polygon.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        for (Polyline polyline : map.polylines) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(pathOf(polyline.getPoints(), false), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        int size = (int) markerSize();
        for (Marker marker : map.markers) {
            float[] p = map.toPoint(marker.getPosition());
            Drawable icon = marker.getIcon() == null ? null : marker.getIcon().getDrawable(getContext());
            if (icon != null) {
                icon.setBounds((int) p[0] - size / 2, (int) p[1] - size, (int) p[0] + size / 2, (int) p[1]);
                icon.draw(canvas);
            } else {
                paint.setColor(marker.getIcon() == null ? Color.RED : marker.getIcon().getColor());
                // With no drawable, a filled circle in the descriptor's hue stands in for the real
                // map's default pin.
                canvas.drawCircle(p[0], p[1] - size / 2f, size / 3f, paint);
            }
        }
        Marker shown = shownInfoWindowMarker();
        if (shown != null) {
            RectF r = infoWindowRect(shown);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(r, 8, 8, paint);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            // Only the title is drawn; the real default info window also shows the marker's
            // snippet beneath it.
            canvas.drawText(shown.getTitle(), r.centerX(), r.centerY() + paint.getTextSize() / 3, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
