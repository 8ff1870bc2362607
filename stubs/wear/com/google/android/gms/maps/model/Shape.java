// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// What polylines and polygons share: their points and their map, which they leave on remove().
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Shape {
    /** Told when a shape leaves or changes; the map redraws. */
    public interface Owner {
        void onShapeRemoved(Shape shape);

        void onShapeChanged(Shape shape);

        /** A marker left the map. */
        default void onMarkerRemoved(Marker marker) {
        }
    }

    private final String id;
    private final Owner owner;
    private List<LatLng> points;

    Shape(String id, Owner owner, List<LatLng> points) {
        this.id = id;
        this.owner = owner;
        this.points = new ArrayList<>(points);
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        owner.onShapeChanged(this);
    }

    public void remove() {
        owner.onShapeRemoved(this);
    }
}
