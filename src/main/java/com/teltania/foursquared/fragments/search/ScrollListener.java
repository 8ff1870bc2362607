/*
 * Hides the soft keyboard as soon as the user starts dragging the results list; settling and idle
 * states leave it alone.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.util.KeyboardUtils;

/**
 * Scrolling the results puts the keyboard away.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    private final SearchFragment2 fragment;

    ScrollListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The activity check skips a detached fragment, whose getActivity returns null.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.getActivity() != null) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
    }
}
