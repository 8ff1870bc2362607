package com.teltania.foursquared.fragments.locationpicker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the picker's search text to its view model as the new query.
 */
class SearchTextWatcher implements TextWatcher {
  private final LocationPickerFragment fragment;

  SearchTextWatcher(LocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    fragment.viewModel.setSearchQuery(s.toString());
  }
}
