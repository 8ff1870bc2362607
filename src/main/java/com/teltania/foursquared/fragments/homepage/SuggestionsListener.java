package com.teltania.foursquared.fragments.homepage;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.teltania.foursquared.util.IntentUtils;

/**
 * Hands the taps of the browse suggestions list (the suggestions adapter of the other home) to this
 * home under its own names: a section or its action opens the section's results, a list section
 * the saved list, a place its venue page; the disco card's open or dismiss asks for the location.
 */
final class SuggestionsListener implements com.teltania.foursquared.fragments.homepage2.HomepageListener {

    private final HomepageFragment fragment;

    SuggestionsListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onPullToRefresh();
    }

    @Override
    public void onSectionSelected(BrowseExploreResult result, BrowseExploreSection section, BrowseExploreFilters filters,
            int position) {
        fragment.onExploreSectionClick(result, section, filters, position);
    }

    @Override
    public void onListSectionSelected(BrowseExploreSection section, int position) {
        fragment.onSectionSavesClick(section, position);
    }

    @Override
    public void onItemSelected(BrowseExploreResult result, BrowseExploreItem item, int position) {
        fragment.onItemClicked(result, item, position);
    }

    @Override
    public void onSectionActionSelected(BrowseExploreResult result, BrowseExploreSection section, String searchVenuesQuery,
            BrowseExploreFilters filters, int position) {
        fragment.onExploreSectionClick(result, section, filters, position);
    }

    @Override
    public void onFooterClicked() {
        fragment.startActivity(IntentUtils.createFooterIntent(fragment.getActivity()));
    }

    @Override
    public void setDiscoCardExpanded(boolean isExpanded) {
        fragment.onLocationEnabled(isExpanded);
    }
}
