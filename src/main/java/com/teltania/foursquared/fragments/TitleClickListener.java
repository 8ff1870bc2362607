package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.view.View;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;

/**
 * A tap on the place in the action bar opens the location picker; a place picked there (request
 * code 100) searches again.
 */
class TitleClickListener implements View.OnClickListener {

    private final ParentBrowseFragment fragment;

    TitleClickListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = FragmentShellActivity.createIntent(fragment.getActivity(), LocationPickerFragment.class);
        intent.putExtra(LocationPickerFragment.EXTRA_SHOULD_UPDATE_APP_LOCATION, true);
        fragment.startActivityForResult(intent, 100);
    }
}
