// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// A camera move: either bounds to fit (with a padding in pixels, and optionally the viewport size to
// fit them in), or a target with a zoom (NaN zoom keeps the current one; a null target keeps the
// current target).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;
    final int width;
    final int height;
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this(bounds, padding, 0, 0);
    }

    CameraUpdate(LatLngBounds bounds, int padding, int width, int height) {
        this.bounds = bounds;
        this.padding = padding;
        this.width = width;
        this.height = height;
        this.target = null;
        this.zoom = Float.NaN;
    }

    CameraUpdate(LatLng target, float zoom) {
        this.bounds = null;
        this.padding = 0;
        this.width = 0;
        this.height = 0;
        this.target = target;
        this.zoom = zoom;
    }
}
