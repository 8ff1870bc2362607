/*
 * Interpolates linearly between two LatLng values for property animators, treating latitude and
 * longitude as independent numbers.
 */
package com.teltania.foursquared.wearable.util;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

final class LatLngEvaluator implements TypeEvaluator {
    @Override public Object evaluate(float fraction, Object startValue, Object endValue) {
        LatLng start = (LatLng) startValue;
        LatLng end = (LatLng) endValue;

        // Start plus the scaled difference: from latitude 10 to 20 at fraction 0.25 this gives 10
        // + 10 × 0.25 = 12.5.
        double latitude = start.latitude + ((end.latitude - start.latitude) * fraction);
        double longitude = start.longitude + ((end.longitude - start.longitude) * fraction);

        return new LatLng(latitude, longitude);
    }
}
