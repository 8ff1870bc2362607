/*
 * When the map is ready, moves its camera to the given position without animation, after
 * converting it to the Google Maps type; the zoom stays unchanged.
 */
package com.ixtaren.common.app.editvenue

import com.ixtaren.common.util.extension.toGoogleLatLng
import com.ixtaren.lib.types.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

internal class LatLngMapCallback(private val latLng: LatLng) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng.toGoogleLatLng()))
    }
}
