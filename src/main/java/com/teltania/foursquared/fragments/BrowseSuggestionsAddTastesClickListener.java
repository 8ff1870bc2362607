/*
 * Passes the tap to the fragment's listener as onAddTastes; when no listener is set, the tap does
 * nothing.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The add-tastes button under a BrowseSuggestionsFragment's recommended tastes.
 */
class BrowseSuggestionsAddTastesClickListener implements View.OnClickListener {

    private final BrowseSuggestionsFragment fragment;

    BrowseSuggestionsAddTastesClickListener(BrowseSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set after the button was wired is still used.
        if (fragment.callback != null) {
            fragment.callback.onAddTastes();
        }
    }
}
