package com.teltania.foursquared.fragments.locationpicker;

/**
 * What the picker's map hands back to the picker screen that hosts it.
 */
public interface LocationPickerCallbacks {
  void onNavigateBack();

  void finishWithResultOk();
}
