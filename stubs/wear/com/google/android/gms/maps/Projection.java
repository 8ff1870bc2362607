// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// Converts between screen points of the map view and places, for the camera's current region.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.toLatLng(point.x, point.y);
    }

    public Point toScreenLocation(LatLng location) {
        float[] p = map.toPoint(location);
        return new Point(Math.round(p[0]), Math.round(p[1]));
    }

    public VisibleRegion getVisibleRegion() {
        LatLngBounds b = map.visibleBounds();
        if (b == null) {
            LatLng t = map.target;
            b = new LatLngBounds(t, t);
        }
        LatLng nearLeft = new LatLng(b.southwest.latitude, b.southwest.longitude);
        LatLng nearRight = new LatLng(b.southwest.latitude, b.northeast.longitude);
        LatLng farLeft = new LatLng(b.northeast.latitude, b.southwest.longitude);
        LatLng farRight = new LatLng(b.northeast.latitude, b.northeast.longitude);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, b);
    }
}
