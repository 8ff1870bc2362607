/*
 * Runs ParentBrowseFragment's search when the keyboard's search or done action fires, or when the
 * enter key is pressed down.
 */
package com.teltania.foursquared.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key in ParentBrowseFragment's search text runs the search.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    private final ParentBrowseFragment fragment;

    EditorActionListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event can be null when only an action id is sent, hence the check. Only ACTION_DOWN
        // counts, so one press of enter searches once and not again on key up.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.onSearchButtonClicked();
            return true;
        }
        return false;
    }
}
