/*
 * Handles the keyboard's search or done action: a pending debounced search is dropped, the search
 * runs at once and the keyboard hides. The event is then consumed.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixtaren.common.util.KeyboardUtils;

/**
 * The keyboard's search key runs the search at once and hides the keyboard.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            // Removing the queued MSG_SEARCH first keeps the debounce timer from running the same
            // search a second time.
            fragment.mainHandler.removeMessages(SearchHandler.MSG_SEARCH);
            fragment.runSearch();
            KeyboardUtils.hideKeyboard(fragment.getActivity(), v);
            return true;
        }
        return false;
    }
}
