// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// The map keeps its markers, shapes and camera (a target and a zoom, on a flat projection) and draws
// them on its view (MapView). A tap near a marker goes to the marker click listener (by default its
// info window opens), a tap on an open info window to the info window listener, any other tap to the
// map click listener, a long press to the long click listener. Camera changes are immediate: an
// animation ends at once and tells its callback.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Shape;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Size of the world at zoom 0, in dp, as on the real map's tiles. */
    private static final float WORLD_DP = 256f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Shape.Owner owner = new Shape.Owner() {
        @Override
        public void onShapeRemoved(Shape shape) {
            polylines.remove(shape);
            polygons.remove(shape);
            view.invalidate();
        }

        @Override
        public void onShapeChanged(Shape shape) {
            view.invalidate();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }
    };
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 2f;
    /** False until the camera is first moved: till then the map shows all its markers. */
    boolean cameraMoved;
    final int[] padding = new int[4];
    OnMarkerClickListener markerClickListener;
    OnMapLongClickListener longClickListener;
    OnMapClickListener mapClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    OnCameraChangeListener cameraChangeListener;
    InfoWindowAdapter infoWindowAdapter;
    boolean myLocationEnabled;
    boolean indoorEnabled;
    private int nextId;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + (nextId++), options, owner);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + (nextId++), owner, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("pg" + (nextId++), owner, options);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        view.invalidate();
    }

    /** Like the real map, a move to bounds without a viewport size needs the map's size: before layout it throws. */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            int width = update.width != 0 ? update.width : view.getWidth();
            int height = update.height != 0 ? update.height : view.getHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            LatLngBounds b = update.bounds;
            double lngSpan = Math.max(b.northeast.longitude - b.southwest.longitude, 1e-9);
            double latSpan = Math.max(b.northeast.latitude - b.southwest.latitude, 1e-9);
            float zoomX = zoomFor(lngSpan, width - 2 * update.padding);
            float zoomY = zoomFor(latSpan, height - 2 * update.padding);
            target = b.getCenter();
            zoom = Math.min(zoomX, zoomY);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = update.zoom;
            }
        }
        zoom = Math.max(2f, Math.min(21f, zoom));
        cameraMoved = true;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** The callback runs once the map's view has been laid out. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            view.whenLaidOut(callback::onMapLoaded);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    // ---- flat projection shared by the view and Projection ----

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private float zoomFor(double degrees, int pixels) {
        double pixelsPerDegreeAtZero = WORLD_DP * density() / 360.0;
        return (float) (Math.log(Math.max(pixels, 1) / (degrees * pixelsPerDegreeAtZero)) / Math.log(2));
    }

    private double pixelsPerDegree() {
        return WORLD_DP * density() * Math.pow(2, zoom) / 360.0;
    }

    /** Bounds of all markers, shown until the camera is first moved; null when there are none. */
    private LatLngBounds markerBounds() {
        if (markers.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        return builder.build();
    }

    /** Fits the markers in the view while the camera has not been moved. */
    void fitMarkersIfUnmoved() {
        LatLngBounds b = cameraMoved ? null : markerBounds();
        if (b != null && view.getWidth() > 0 && view.getHeight() > 0) {
            double lngSpan = Math.max(b.northeast.longitude - b.southwest.longitude, 1e-4);
            double latSpan = Math.max(b.northeast.latitude - b.southwest.latitude, 1e-4);
            int pad = (int) (24 * density());
            target = b.getCenter();
            zoom = Math.max(2f, Math.min(21f, Math.min(zoomFor(lngSpan, view.getWidth() - 2 * pad),
                    zoomFor(latSpan, view.getHeight() - 2 * pad))));
        }
    }

    float[] toPoint(LatLng position) {
        fitMarkersIfUnmoved();
        double ppd = pixelsPerDegree();
        float cx = padding[0] + (view.getWidth() - padding[0] - padding[2]) / 2f;
        float cy = padding[1] + (view.getHeight() - padding[1] - padding[3]) / 2f;
        float x = (float) (cx + (position.longitude - target.longitude) * ppd);
        float y = (float) (cy - (position.latitude - target.latitude) * ppd);
        return new float[]{x, y};
    }

    LatLng toLatLng(float x, float y) {
        fitMarkersIfUnmoved();
        double ppd = pixelsPerDegree();
        float cx = padding[0] + (view.getWidth() - padding[0] - padding[2]) / 2f;
        float cy = padding[1] + (view.getHeight() - padding[1] - padding[3]) / 2f;
        return new LatLng(target.latitude - (y - cy) / ppd, target.longitude + (x - cx) / ppd);
    }

    /** The region the view shows; null before layout. */
    LatLngBounds visibleBounds() {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        LatLng sw = toLatLng(0, view.getHeight());
        LatLng ne = toLatLng(view.getWidth(), 0);
        return new LatLngBounds(sw, ne);
    }
}
