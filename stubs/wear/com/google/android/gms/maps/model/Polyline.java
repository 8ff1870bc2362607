// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
package com.google.android.gms.maps.model;

public final class Polyline extends Shape {
    private final int color;
    private final float width;

    public Polyline(String id, Shape.Owner owner, PolylineOptions options) {
        super(id, owner, options.points);
        this.color = options.strokeColor;
        this.width = options.strokeWidth;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
