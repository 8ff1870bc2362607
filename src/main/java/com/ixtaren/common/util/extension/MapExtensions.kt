package com.ixtaren.common.util.extension

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings

/** Shows the user's position on the map. */
fun GoogleMap.setLocationEnabled(enabled: Boolean) {
    isMyLocationEnabled = enabled
}

/** Shows or hides the map's own button that moves to the user's position. */
fun UiSettings.setLocationControlsEnabled(enabled: Boolean) {
    isMyLocationButtonEnabled = enabled
}
