package com.teltania.foursquared.fragments;

import android.widget.AbsListView;

/**
 * Scrolling the venue picker's list puts the keyboard away, so the results can be seen.
 */
class TipComposeScrollListener implements AbsListView.OnScrollListener {
    private final TipComposePickerFragment fragment;

    TipComposeScrollListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            fragment.hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
