package com.ixtaren.common.app.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ixtaren.lib.types.FoursquareType;

/**
 * Marker manager of the plain map screens: a default pin per item, blue while selected.
 */
public class MapMarkerHelper extends MarkerManager {

    public MapMarkerHelper(Context context, GoogleMap map) {
        super(context, map);
    }

    @Override
    protected BitmapDescriptor getIcon(FoursquareType item, boolean selected) {
        return BitmapDescriptorFactory.defaultMarker(selected ? BitmapDescriptorFactory.HUE_AZURE : BitmapDescriptorFactory.HUE_RED);
    }
}
