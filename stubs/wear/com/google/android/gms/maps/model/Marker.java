// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private boolean infoWindowShown;
    private Shape.Owner owner;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    /** The map that draws this marker; it redraws on changes. */
    public Marker(String id, MarkerOptions options, Shape.Owner owner) {
        this(id, options);
        this.owner = owner;
    }

    /** Only one info window is shown at a time: the map hides the others. */
    public void showInfoWindow() {
        infoWindowShown = true;
        changed();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        changed();
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (owner != null) {
            owner.onMarkerRemoved(this);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    private void changed() {
        if (owner != null) {
            owner.onShapeChanged(null);
        }
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
