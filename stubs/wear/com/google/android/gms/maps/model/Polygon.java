// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
package com.google.android.gms.maps.model;

public final class Polygon extends Shape {
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;

    public Polygon(String id, Shape.Owner owner, PolygonOptions options) {
        super(id, owner, options.points);
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
