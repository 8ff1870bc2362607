/*
 * Feeds FollowContainerFragment's pager two pages and keeps the container's fragmentRefs map in
 * step with the pages the pager holds now: instantiateItem adds a weak reference per position and
 * destroyItem removes it. getItem builds a fresh page from a copy of the container's arguments,
 * and getTabTitle gives the tab labels by the same position rule.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.teltania.foursquared.R;

import java.lang.ref.WeakReference;

/**
 * Pages of {@link FollowContainerFragment}: taste suggestions first, then people to follow. Each
 * page gets the container's arguments, with the container's request intent under the page's own
 * key, and is remembered in the container's fragmentRefs by position.
 */
class FollowPagerAdapter extends FragmentPagerAdapter {

    private final FollowContainerFragment container;
    private final Bundle args;
    private final Activity activity;

    FollowPagerAdapter(FollowContainerFragment container, Bundle args, FragmentManager fm, Activity activity) {
        super(fm);
        this.container = container;
        this.args = args;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Copies args so the page's own key, written below, never lands in the container's Bundle;
        // with no container args an empty Bundle is used.
        Bundle pageArgs = args != null ? new Bundle(args) : new Bundle();
        String requestIntent = args != null ? args.getString(FollowContainerFragment.EXTRA_REQUEST_INTENT) : null;
        Fragment page;
        // Position 0 is the taste page; every other position (only 1, given getCount) is the
        // people page. The same intent value is stored under each page class's own key name.
        if (position == 0) {
            if (requestIntent != null) {
                pageArgs.putString(TasteFollowSuggestionsFragment.EXTRA_REQUEST_INTENT, requestIntent);
            }
            page = new TasteFollowSuggestionsFragment();
        } else {
            if (requestIntent != null) {
                pageArgs.putString(FollowSuggestionListFragment.REQUEST_INTENT_EXTRA, requestIntent);
            }
            page = new FollowSuggestionListFragment();
        }
        page.setArguments(pageArgs);
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup group, int position) {
        // The FragmentManager returns the fragment it still holds for this position, or else one
        // made by getItem, so the map always records the live page.
        Fragment fragment = (Fragment) super.instantiateItem(group, position);
        // The weak reference keeps the map from holding a page in memory after the FragmentManager
        // lets it go.
        container.fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup group, int position, Object object) {
        // Removed before the page is detached, so the map never points at a page the pager has
        // destroyed.
        container.fragmentRefs.remove(position);
        super.destroyItem(group, position, object);
    }

    String getTabTitle(int position) {
        return activity.getString(position == 0 ? R.string.follow_container_tab_tastes : R.string.people);
    }
}
