// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int strokeColor = 0xFF000000;
    int fillColor;
    float strokeWidth = 10f;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions add(LatLng... points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions color(int color) {
        strokeColor = color;
        return this;
    }

    public PolylineOptions width(float width) {
        strokeWidth = width;
        return this;
    }

    public int getColor() {
        return strokeColor;
    }

    public float getWidth() {
        return strokeWidth;
    }
}
