/*
 * Handles one page request for the fragment's paged section: refreshState runs when the request
 * starts and when it completes. On success, the page's items are linked to their section and
 * appended to subIntentItems. When the adapter exists, the header and see-all rows are shown only
 * while that list is non-empty, and the combined adapter redraws.
 */
package com.teltania.foursquared.fragments;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;

/**
 * A page of a BrowseSuggestionsFragment's paged section: its places are added after those already
 * listed under the sub-intent header, and the loading footer shows while the page loads.
 */
class BrowseSuggestionsExploreCallback extends ResponseCallback<BrowseExplore> {

    private final BrowseSuggestionsFragment fragment;

    BrowseSuggestionsExploreCallback(BrowseSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // refreshState runs only while the fragment is attached, because the request can outlive
        // its activity.
        if (fragment.getActivity() != null) {
            fragment.refreshState();
        }
    }

    @Override
    public void onRequestSuccess(BrowseExplore result) {
        BrowseExploreSection group = result != null ? result.getGroup() : null;
        if (fragment.getActivity() == null || group == null || group.getItems() == null) {
            return;
        }
        // Created on the first page; later pages append to the same group, so the items build up
        // across pages.
        if (fragment.subIntentItems == null) {
            fragment.subIntentItems = new Group<FoursquareType>();
        }
        for (BrowseExploreItem item : group.getItems()) {
            // Each item keeps the section it came from as its parent.
            item.setParent(group);
            fragment.subIntentItems.add(item);
        }
        if (fragment.subIntentAdapter != null) {
            // An empty first page leaves both the header and the see-all row hidden, and they
            // appear once any item exists.
            final boolean hasItems = !fragment.subIntentItems.isEmpty();
            fragment.subIntentHeader.setBrowseExploreSection(group);
            fragment.subIntentAdapter.setGroup(fragment.subIntentItems);
            fragment.concatAdapter.setActive(fragment.subIntentHeader, hasItems);
            fragment.concatAdapter.setActive(fragment.seeAllView, hasItems);
            fragment.concatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(boolean success) {
        if (fragment.getActivity() != null) {
            fragment.refreshState();
        }
    }
}
