package com.teltania.foursquared.fragments.homepage2;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;

/**
 * What the home screen's suggestion list tells its screen: a tapped section, list section, place,
 * section action or footer, a refresh, and the disco card opened or dismissed.
 */
public interface HomepageListener {
    void onRefresh();

    void onSectionSelected(BrowseExploreResult result, BrowseExploreSection section, BrowseExploreFilters filters, int position);

    void onListSectionSelected(BrowseExploreSection section, int position);

    void onItemSelected(BrowseExploreResult result, BrowseExploreItem item, int position);

    void onSectionActionSelected(BrowseExploreResult result, BrowseExploreSection section, String searchVenuesQuery,
            BrowseExploreFilters filters, int position);

    void onFooterClicked();

    void setDiscoCardExpanded(boolean isExpanded);
}
