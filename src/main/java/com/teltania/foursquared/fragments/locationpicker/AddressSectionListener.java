package com.teltania.foursquared.fragments.locationpicker;

import android.location.Address;
import android.os.Bundle;

import com.ixtaren.lib.FoursquareLocation;
import com.teltania.foursquared.widget.AddressListAdapter;

/**
 * A tapped address of any section: a searched place is kept among the recent locations, then the
 * picker returns the place and its name (to the parent fragment where one embeds it).
 */
class AddressSectionListener implements AddressListAdapter.OnAddressClickListener {
  private final LocationPickerFragment fragment;

  AddressSectionListener(LocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAddressClick(Address address, boolean selectable, boolean detailed, int position) {
    Bundle extras = address.getExtras();
    String name = extras != null && extras.getString("address") != null
            ? extras.getString("address") : address.getAddressLine(0);
    if (extras == null || !extras.getBoolean("is_current_location")) {
      fragment.viewModel.saveRecentLocation(address);
    }
    if (fragment.getParentFragment() instanceof LocationPickerListener) {
      // Embedded as a child: the parent takes the place instead of the activity result.
      ((LocationPickerListener) fragment.getParentFragment()).onLocationPicked(
              new FoursquareLocation(address.getLatitude(), address.getLongitude()), name,
              address.getAddressLine(0), address.getCountryCode());
      return;
    }
    fragment.finishWithLocation(new FoursquareLocation(address.getLatitude(), address.getLongitude()), name);
  }
}
