/*
 * Serves two screens: built with a HereFragment it opens the venue picker, built with a
 * ParentBrowseFragment it focuses the browse search box. Exactly one of the two fields is set,
 * chosen by the constructor used.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.view.View;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.location.LocationTracker;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.HereUtils;

/**
 * HereFragment's try-search banner: the venue picker opens near the device (request 100); the
 * venue picked comes back to onActivityResult. ParentBrowseFragment's search text: the
 * refinements drop-down closes and the query can be typed.
 */
class SearchClickListener implements View.OnClickListener {
    private final HereFragment fragment;
    private final ParentBrowseFragment browseFragment;

    SearchClickListener(HereFragment fragment) {
        this.fragment = fragment;
        this.browseFragment = null;
    }

    SearchClickListener(ParentBrowseFragment browseFragment) {
        this.fragment = null;
        this.browseFragment = browseFragment;
    }

    @Override
    public void onClick(View v) {
        // The browse path returns here, closing the drop-down before focus moves to the search
        // box.
        if (browseFragment != null) {
            browseFragment.hideRefinementDropDown();
            browseFragment.searchView.requestSearchFocus();
            return;
        }
        Intent intent = FragmentShellActivity.createIntent(fragment.getActivity(), VenuePickerFragment.class,
                R.style.Theme_App_WithActionBar);
        // The picker gets the last known device location, plus the request and session ids of
        // fragment.radarUpdate read through HereUtils.
        intent.putExtra(VenuePickerFragment.EXTRA_LOCATION_KEY, LocationTracker.getInstance().getLastLocation(fragment.getActivity()));
        intent.putExtra(VenuePickerFragment.EXTRA_REQUEST_ID_KEY, HereUtils.getRequestId(fragment.radarUpdate));
        intent.putExtra(VenuePickerFragment.EXTRA_PILGRIM_SESSION_ID_KEY, HereUtils.getSessionId(fragment.radarUpdate));
        fragment.startActivityForResult(intent, 100);
    }
}
