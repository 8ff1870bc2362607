package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The retry button of the saved map's empty card: hides the card and loads the items again.
 */
class SavedMapClickListener implements View.OnClickListener {
    private final SavedMapFragment fragment;

    SavedMapClickListener(SavedMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideEmptyCard();
        fragment.loadItems();
    }
}
