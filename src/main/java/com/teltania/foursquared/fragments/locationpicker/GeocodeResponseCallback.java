/*
 * Turns a successful geocode request into the picker's search results by handing the response's
 * interpretations to the view model.
 */
package com.teltania.foursquared.fragments.locationpicker;

import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.FoursquareGeocodeResponse;

/**
 * The server's interpretations of the typed place become the picker's search results.
 */
class GeocodeResponseCallback extends RequestCallback<FoursquareGeocodeResponse> {
  private final LocationPickerViewModel viewModel;

  GeocodeResponseCallback(LocationPickerViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onSuccess(FoursquareGeocodeResponse result) {
    // If the response or its geocode part is missing, null is passed instead of the call being
    // skipped. The view model then decides how to treat null.
    viewModel.setGeocoderResults(result != null && result.getGeocode() != null
            ? result.getGeocode().getInterpretations() : null);
  }
}
