package com.teltania.foursquared.fragments.homepage2;

import android.support.v7.widget.RecyclerView;

/**
 * Slides the toolbar in over the list once its first card has scrolled up under the blue bar, and out
 * again when the list is back at its top.
 */
class HomepageScrollListener extends RecyclerView.OnScrollListener {
    private final HomepageFragment2 fragment;

    HomepageScrollListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    private int scrolled;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolled = Math.max(0, scrolled + dy);
        // The toolbar rests one bar height above the screen; it comes down over the last bar
        // height of scrolling before the first card reaches the top (recyclerViewTop).
        fragment.toolbar.setTranslationY(Math.max(-fragment.actionBarSize, Math.min(0, scrolled - fragment.recyclerViewTop)));
    }
}
