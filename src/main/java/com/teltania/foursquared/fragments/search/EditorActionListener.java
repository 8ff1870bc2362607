package com.teltania.foursquared.fragments.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search action searches for the typed query.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    private final SearchFragment2 fragment;

    EditorActionListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = fragment.searchController.getQuery();
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        new ResultSelectionListener(fragment).searchFor(query);
        return true;
    }
}
