/*
 * Supplies the map pin icon for a MapPinManager subclass by loading a bundled small logo mipmap,
 * and passes the context and map straight to the parent constructor.
 */
package com.teltania.foursquared.wearable.util;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.teltania.foursquared.R;

public class DefaultMarkerFactory extends MapPinManager {
    public DefaultMarkerFactory(Context context, GoogleMap googleMap) {
        super(context, googleMap);
    }

    @Override public BitmapDescriptor createMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.fsq_logo_small);
    }
}
