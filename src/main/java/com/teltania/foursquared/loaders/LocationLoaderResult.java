package com.teltania.foursquared.loaders;

import android.location.Address;

import java.util.List;

/**
 * The addresses a GeocodeLoader found (empty when the geocoder found none or failed).
 */
public class LocationLoaderResult {
    private final List<Address> addresses;

    public LocationLoaderResult(List<Address> addresses) {
        this.addresses = addresses;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
