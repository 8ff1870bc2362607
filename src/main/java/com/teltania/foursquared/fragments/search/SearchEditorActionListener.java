/*
 * Turns the keyboard's search action, or an Enter press, into a search with the view model's
 * current query; any other action returns false.
 */
package com.teltania.foursquared.fragments.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key (or Enter) in the search box searches for the typed query.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (isSearchAction(actionId, event)) {
            fragment.runSearch(fragment.viewModel.getSearchQuery());
            // Returning true consumes the action, so the box does no default handling of its own.
            return true;
        }
        return false;
    }

    static boolean isSearchAction(int actionId, KeyEvent event) {
        // Enter counts only on ACTION_DOWN, so one key press starts one search, not one each for
        // down and up; with a null event only actionId decides.
        return actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
    }
}
