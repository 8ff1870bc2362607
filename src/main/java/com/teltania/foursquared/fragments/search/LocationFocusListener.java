package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;

/**
 * The location box took focus: the location picker is shown under the boxes in place of the
 * autocomplete list.
 */
class LocationFocusListener implements View.OnFocusChangeListener {
    private final SearchFragment fragment;

    LocationFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (fragment.locationPickerFragment == null) {
            fragment.locationPickerFragment = LocationPickerFragment.newInstance();
        }
        fragment.getChildFragmentManager().beginTransaction()
                .replace(R.id.InnerContent, fragment.locationPickerFragment)
                .commit();
    }
}
