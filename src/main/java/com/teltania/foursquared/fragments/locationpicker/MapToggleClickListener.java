package com.teltania.foursquared.fragments.locationpicker;

import android.view.View;

/**
 * The menu's map/list toggle: switches the picker to the other view mode.
 */
class MapToggleClickListener implements View.OnClickListener {
  private final LocationPickerFragment fragment;

  MapToggleClickListener(LocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    LocationPickerViewModel viewModel = fragment.viewModel;
    viewModel.setMode(viewModel.getMode() == LocationPickerViewMode.MAP
            ? LocationPickerViewMode.LIST : LocationPickerViewMode.MAP, true);
  }
}
