package com.teltania.foursquared.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the results list is laid out, slides the matched tastes row in from above over the given
 * duration (0 shows it at once).
 */
class TastesContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BrowseListFragment fragment;
    private final int duration;
    private final View tastesContainer;

    TastesContainerLayoutListener(BrowseListFragment fragment, int duration, View tastesContainer) {
        this.fragment = fragment;
        this.duration = duration;
        this.tastesContainer = tastesContainer;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.getView() == null) {
            return;
        }
        fragment.getListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        tastesContainer.setVisibility(View.VISIBLE);
        tastesContainer.setTranslationY(-fragment.tastesContainerHeight);
        tastesContainer.animate().translationY(0).setDuration(duration).start();
    }
}
