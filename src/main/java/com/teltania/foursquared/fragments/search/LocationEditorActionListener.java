package com.teltania.foursquared.fragments.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.teltania.foursquared.settings.AppSettings;

/**
 * The keyboard's search key (or Enter) in the location box: a changed location text is searched
 * near (stored as the near location), then the query is searched.
 */
class LocationEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchFragment fragment;

    LocationEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!SearchEditorActionListener.isSearchAction(actionId, event)) {
            return false;
        }
        if (fragment.hasLocationChanged()) {
            AppSettings.getInstance().setNear(fragment.viewModel.getLocationQuery());
        }
        fragment.runSearch(fragment.viewModel.getSearchQuery());
        return true;
    }
}
