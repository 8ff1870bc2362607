package com.teltania.foursquare.util;

import android.location.Address;

import com.teltania.foursquare.types.Venue;

/**
 * Helpers for the API's Venue type.
 */
public class VenueUtils {

    /**
     * A venue location from a geocoder result: first address line, locality as city, admin area
     * as state, postal code, country code, and the coordinates when the result has them.
     */
    public static Venue.Location translateLocation(Address address) {
        Venue.Location location = new Venue.Location();
        if (address.getMaxAddressLineIndex() >= 0) {
            location.setAddress(address.getAddressLine(0));
        }
        location.setCity(address.getLocality());
        location.setState(address.getAdminArea());
        location.setPostalCode(address.getPostalCode());
        location.setCountry(address.getCountryCode());
        if (address.hasLatitude() && address.hasLongitude()) {
            location.setLat(address.getLatitude());
            location.setLng(address.getLongitude());
        }
        return location;
    }
}
