package com.teltania.foursquared.fragments.homepage;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;

/**
 * What the home's suggestion list and its disco card tell the home screen: a pull to refresh, a
 * tapped section, list section or place, the location turned on (or its settings wanted), and the
 * sign-up upsell asked for.
 */
public interface HomepageListener {

    void onPullToRefresh();

    void onExploreSectionClick(BrowseExploreResult result, BrowseExploreSection section, BrowseExploreFilters filters,
            int position);

    void onSectionSavesClick(BrowseExploreSection section, int position);

    void onItemClicked(BrowseExploreResult result, BrowseExploreItem item, int position);

    void onLocationEnabled(boolean isEnabled);

    void onUpsellRequested();
}
