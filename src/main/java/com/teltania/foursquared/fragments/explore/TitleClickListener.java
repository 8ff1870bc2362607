/*
 * Opens the location picker inside a shell activity and asks it to update the app's location as
 * well. The answer is expected back in the fragment's onActivityResult.
 */
package com.teltania.foursquared.fragments.explore;

import android.content.Intent;
import android.view.View;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;

/**
 * The location title opens the location picker; its answer comes back under request code 201.
 */
final class TitleClickListener implements View.OnClickListener {

    private final SearchFragment fragment;
    private final View customView;

    TitleClickListener(SearchFragment fragment, View customView) {
        this.fragment = fragment;
        this.customView = customView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = FragmentShellActivity.createIntent(fragment.getActivity(), LocationPickerFragment.class, R.style.Theme_Batman_Toolbar);
        intent.putExtra(LocationPickerFragment.EXTRA_SHOULD_UPDATE_APP_LOCATION, true);
        // The picker is started from the fragment, not the activity, so the result is delivered to
        // the fragment.
        fragment.startActivityForResult(intent, 201);
    }
}
