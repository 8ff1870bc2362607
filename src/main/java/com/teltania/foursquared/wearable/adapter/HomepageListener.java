/*
 * Callbacks a homepage list's owner implements for the more action and a chosen quick search.
 */
package com.teltania.foursquared.wearable.adapter;

import com.ixtaren.lib.types.ExploreQuickSearch;

public interface HomepageListener {
    void onMoreClicked();
    void onQuickSearchSelected(ExploreQuickSearch search);
}
