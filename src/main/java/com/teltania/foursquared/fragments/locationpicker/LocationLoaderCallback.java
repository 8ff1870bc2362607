/*
 * Creates the geocode loader for the typed place from the loader arguments. When the loader
 * finishes, its addresses are stored as cached search results and the loading flag is cleared.
 */
package com.teltania.foursquared.fragments.locationpicker;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.ixtaren.common.app.support.LoaderHelper;
import com.teltania.foursquared.loaders.GeocodeLoader;
import com.teltania.foursquared.loaders.LocationLoaderResult;

/**
 * Runs the device geocoder for the typed place; its addresses become the cached search results.
 */
class LocationLoaderCallback extends LoaderHelper<LocationLoaderResult> {
  private final LocationPickerViewModel viewModel;

  LocationLoaderCallback(LocationPickerViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public Loader<LocationLoaderResult> onCreateLoader(int id, Bundle args) {
    // args goes to the loader unchanged, so everything the loader needs must be in the arguments
    // given when it was started.
    return new GeocodeLoader(viewModel.getContext(), args);
  }

  @Override
  public void onLoadFinished(Loader<LocationLoaderResult> loader, LocationLoaderResult result) {
    viewModel.setCachedSearchResults(result.getAddresses());
    // The results are stored before loading turns false, so anything watching the flag already
    // sees the new addresses.
    viewModel.setLoading(false);
  }
}
