/*
 * Subscribes to a stream of address lists and hands each list to the view model as search history.
 * Errors are only logged.
 */
package com.teltania.foursquared.fragments.locationpicker;

import android.location.Address;

import com.ixtaren.core.Logger;

import java.util.List;

import rx.Subscriber;

/**
 * The recent locations matching the typed prefix become the picker's search history.
 */
class GeocodeSubscriber extends Subscriber<List<Address>> {
  private final LocationPickerViewModel viewModel;

  GeocodeSubscriber(LocationPickerViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onNext(List<Address> addresses) {
    // Each emitted list is passed on as it is, including an empty one.
    viewModel.setSearchHistory(addresses);
  }

  @Override
  public void onError(Throwable e) {
    // The error is logged under the view model's class name, and this subscriber does not touch
    // the history.
    Logger.error(LocationPickerViewModel.class.getSimpleName(), "Recent locations not read", e);
  }

  @Override
  public void onCompleted() {
  }
}
