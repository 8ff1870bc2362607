/*
 * Only the change into the dragging state acts, so a fling or a settle after the finger lifts, and
 * any scroll started from code, leave the keyboard as it is.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.util.KeyboardUtils;

/**
 * Dragging the autocomplete list hides the keyboard.
 */
class AutocompleteScrollListener extends RecyclerView.OnScrollListener {
    private final AutocompleteFragment fragment;

    AutocompleteScrollListener(AutocompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // The activity is read again at each drag rather than stored, so the call always uses
            // the fragment's current host.
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
    }
}
