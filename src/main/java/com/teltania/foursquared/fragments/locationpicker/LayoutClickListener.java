package com.teltania.foursquared.fragments.locationpicker;

import android.view.View;

import rx.functions.Action1;

/**
 * Runs once the picker is laid out: announces the stored view mode, so the list fades in.
 */
class LayoutClickListener implements Action1<View> {
  private final LocationPickerFragment fragment;

  LayoutClickListener(LocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(View view) {
    fragment.viewModel.setMode(fragment.viewModel.getMode(), true);
  }
}
