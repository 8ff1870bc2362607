package com.teltania.foursquared.fragments.browseresults;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import rx.functions.Action1;

/**
 * Once the list is laid out, it goes back to its first row.
 */
class ScrollToTopCallback implements Action1<View> {
    private final BrowseResultsFragment fragment;

    ScrollToTopCallback(BrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(View view) {
        ((RecyclerView) view).scrollToPosition(0);
    }
}
