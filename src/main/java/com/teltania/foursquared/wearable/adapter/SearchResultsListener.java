/*
 * Callbacks a search results list reports for the more action and a chosen item.
 */
package com.teltania.foursquared.wearable.adapter;

import com.ixtaren.lib.types.BrowseExploreItem;

public interface SearchResultsListener {
    void onMoreClicked();
    void onItemSelected(BrowseExploreItem item);
}
