/*
 * When a location context request succeeds, stores the related neighbourhoods in the shared
 * location cache and gives their address form to the view model as the nearby list.
 */
package com.teltania.foursquared.fragments.locationpicker;

import android.location.Address;

import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LocationContextResponse;
import com.teltania.foursquared.locations.LocationCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The neighbourhoods around the location are kept in the location cache and listed as nearby.
 */
class LocationContextCallback extends RequestCallback<LocationContextResponse> {
  private final LocationPickerViewModel viewModel;

  LocationContextCallback(LocationPickerViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onSuccess(LocationContextResponse result) {
    // nearby is null when the response or its context is missing. In that case the cache receives
    // null while the view model gets an empty list.
    List<GeocoderLocation> nearby = result != null && result.getContext() != null
            ? result.getContext().getRelatedNeighborhoods() : null;
    LocationCache.getInstance().setNearbyLocations(nearby);
    List<Address> addresses = new ArrayList<>();
    if (nearby != null) {
      for (GeocoderLocation location : nearby) {
        // toAddress may return null, and such locations are skipped. For example, if one of three
        // neighbourhoods cannot be converted, two addresses are listed.
        Address address = viewModel.toAddress(location);
        if (address != null) {
          addresses.add(address);
        }
      }
    }
    viewModel.setNearbyAddresses(addresses);
  }
}
