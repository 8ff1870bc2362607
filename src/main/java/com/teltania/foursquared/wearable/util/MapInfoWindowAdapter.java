/*
 * Supplies the Google Maps info window for a marker. It looks up the item that MapPinManager
 * stored under the marker's id and asks the manager to build a view for it.
 */
package com.teltania.foursquared.wearable.util;

import android.view.View;

import com.ixtaren.lib.types.FoursquareType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final MapPinManager owner;

    MapInfoWindowAdapter(MapPinManager owner) {
        this.owner = owner;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = null;
        if (marker != null) {
            FoursquareType type = owner.typeById.get(marker.getId());
            infoWindow = owner.createInfoWindow(type);
        }
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here, together with a null from getInfoWindow, lets the map fall back to
        // its default info window.
        return null;
    }
}
