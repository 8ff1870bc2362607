/*
 * Page listener that sends a lists-viewed analytics event naming the tab just selected.
 */
package com.teltania.foursquared.fragments;

import android.support.v4.view.ViewPager;

import com.ixtaren.common.util.analytics.ListsEvents;

/**
 * Logs which tab of the lists selector the user moved to.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final FoursquareListsSelectorDialogFragment fragment;

    TabPageChangeListener(FoursquareListsSelectorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the created-lists tab; every other position is reported as the saved-lists
        // tab.
        fragment.track(ListsEvents.viewed(position == 0 ? "lists-created" : "lists-saved"));
    }
}
