/*
 * After each edit, sends the full text of the debug location search box to the chooser fragment's
 * embedded picker as its query. The two earlier TextWatcher hooks are left empty.
 */
package com.teltania.foursquared.fragments.homepage;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;

/**
 * Hands each change of the debug location search text to the embedded picker as its query.
 */
class SearchTextWatcher implements TextWatcher {
    private final ChooseDebugLocationFragment fragment;

    SearchTextWatcher(ChooseDebugLocationFragment fragment) {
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
        // The picker is looked up again on every edit instead of being kept. Edits made while
        // there is no picker are dropped.
        LocationPickerFragment picker = fragment.getPickerFragment();
        if (picker != null) {
            picker.setQuery(s.toString());
        }
    }
}
