// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// A camera move: the bounds to show, with a padding in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
