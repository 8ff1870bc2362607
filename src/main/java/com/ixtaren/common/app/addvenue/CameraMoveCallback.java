/*
 * Moves a map's camera to a fixed coordinate once the map is ready, keeping the current zoom;
 * showLocation builds one for each target and passes it to getMapAsync.
 */
package com.ixtaren.common.app.addvenue;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

final class CameraMoveCallback implements OnMapReadyCallback {
    final LatLng latLng;

    @Override
    public final void onMapReady(GoogleMap map) {
        map.moveCamera(CameraUpdateFactory.newLatLng(this.latLng));
    }

    CameraMoveCallback(LatLng target) {
        this.latLng = target;
    }
}
