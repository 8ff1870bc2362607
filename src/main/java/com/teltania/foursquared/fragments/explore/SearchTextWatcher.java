/*
 * After each edit it stores the text as the fragment's query and shows the clear button only for
 * non-empty text. It then restarts the debounce timer.
 */
package com.teltania.foursquared.fragments.explore;

import android.text.Editable;
import android.text.TextUtils;

import com.teltania.foursquared.fragments.SearchFragment;

/**
 * Takes the typed query and asks for a search once typing pauses.
 */
final class SearchTextWatcher extends SearchFragment.EmptyTextWatcher {

    private final com.teltania.foursquared.fragments.explore.SearchFragment fragment;

    SearchTextWatcher(com.teltania.foursquared.fragments.explore.SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.query = s.toString();
        fragment.searchView.setClearVisible(!TextUtils.isEmpty(s));
        // The earlier message is removed before a new one is queued, so a search runs only after a
        // pause of DELAY_MS without typing.
        fragment.mainHandler.removeMessages(SearchHandler.MSG_SEARCH);
        fragment.mainHandler.sendEmptyMessageDelayed(SearchHandler.MSG_SEARCH, SearchHandler.DELAY_MS);
    }
}
