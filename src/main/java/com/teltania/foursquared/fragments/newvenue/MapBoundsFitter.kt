/*
 * When the map becomes ready, moves the camera to the bounds currently visible, scaled by factors
 * of .8 and .6.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.common.util.extension.scale
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

private object MapBoundsFitter : OnMapReadyCallback {
    /**
     * A padding of 0 fits the scaled bounds to the map view with no margin.
     */
    override fun onMapReady(map: GoogleMap) =
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(map.projection.visibleRegion.latLngBounds.scale(.8, .6), 0))
}
