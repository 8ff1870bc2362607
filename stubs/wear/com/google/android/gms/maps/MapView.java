// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// The view of a GoogleMap: a plain background with the markers drawn at their places.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDA));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null && map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
                return marker != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.longClickListener != null) {
                    map.longClickListener.onMapLongClick(toLatLng(e.getX(), e.getY()));
                }
            }
        });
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private LatLngBounds shownBounds() {
        if (map.cameraBounds != null) {
            return map.cameraBounds;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : map.markers) {
            builder.include(marker.getPosition());
        }
        return map.markers.isEmpty() ? null : builder.build();
    }

    private float[] toPoint(LatLng position, LatLngBounds bounds) {
        int pad = map.cameraPadding;
        double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
        double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
        float x = (float) (pad + (position.longitude - bounds.southwest.longitude) / lngSpan * (getWidth() - 2 * pad));
        float y = (float) (pad + (bounds.northeast.latitude - position.latitude) / latSpan * (getHeight() - 2 * pad));
        return new float[]{x, y};
    }

    private LatLng toLatLng(float x, float y) {
        LatLngBounds bounds = shownBounds();
        if (bounds == null || getWidth() == 0 || getHeight() == 0) {
            return new LatLng(0, 0);
        }
        int pad = map.cameraPadding;
        double lng = bounds.southwest.longitude + (x - pad) / Math.max(getWidth() - 2 * pad, 1)
                * (bounds.northeast.longitude - bounds.southwest.longitude);
        double lat = bounds.northeast.latitude - (y - pad) / Math.max(getHeight() - 2 * pad, 1)
                * (bounds.northeast.latitude - bounds.southwest.latitude);
        return new LatLng(lat, lng);
    }

    private Marker markerAt(float x, float y) {
        LatLngBounds bounds = shownBounds();
        if (bounds == null) {
            return null;
        }
        float radius = 24 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            float[] p = toPoint(marker.getPosition(), bounds);
            if (Math.abs(p[0] - x) < radius && Math.abs(p[1] - y) < radius) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLngBounds bounds = shownBounds();
        if (bounds == null) {
            return;
        }
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (Marker marker : map.markers) {
            float[] p = toPoint(marker.getPosition(), bounds);
            Drawable icon = marker.getIcon() == null ? null : marker.getIcon().getDrawable(getContext());
            if (icon != null) {
                icon.setBounds((int) p[0] - size / 2, (int) p[1] - size, (int) p[0] + size / 2, (int) p[1]);
                icon.draw(canvas);
            } else {
                paint.setColor(marker.getIcon() == null ? Color.RED : marker.getIcon().getColor());
                canvas.drawCircle(p[0], p[1] - size / 2f, size / 3f, paint);
            }
        }
    }
}
