package com.teltania.foursquared.fragments.explore;

import android.view.View;

import com.ixtaren.common.util.KeyboardUtils;

/**
 * A tap on the search box focuses it and brings up the keyboard.
 */
final class SearchClickListener implements View.OnClickListener {

    private final SearchFragment fragment;

    SearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchView.requestSearchFocus();
        KeyboardUtils.showKeyboard(fragment.searchView.getEditText());
    }
}
