/*
 * Supplies the map pin drawable as the default marker icon for a pin factory. The factory is built
 * from a Context and a GoogleMap, and the constructor only forwards both to the superclass.
 */
package com.teltania.foursquared.wearable.util;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.teltania.foursquared.R;

public class DefaultMarkerIconProvider extends MapPinFactory {

    public DefaultMarkerIconProvider(Context context, GoogleMap googleMap) {
        super(context, googleMap);
    }

    @Override
    public BitmapDescriptor createDefaultIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_pin);
    }
}
