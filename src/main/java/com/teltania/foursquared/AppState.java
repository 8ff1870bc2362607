package com.teltania.foursquared;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.FiltersInfo;

/**
 * App-wide explore state that outlives the screens: the filters info of the current place (which
 * filters are hidden or locked there) the sort order the user chose and the filters set on the results.
 */
public final class AppState {

    private static final AppState INSTANCE = new AppState();

    private FiltersInfo filtersInfo;
    private ExploreRequests.SortOrder sortOrder = ExploreRequests.SortOrder.RELEVANCE;
    private BrowseExploreFilters filters = new BrowseExploreFilters();

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public FiltersInfo getFiltersInfo() {
        return filtersInfo;
    }

    public void setFiltersInfo(FiltersInfo filtersInfo) {
        this.filtersInfo = filtersInfo;
    }

    /**
     * The filters the user set on the explore results (refinements, open-at time).
     */
    public BrowseExploreFilters getFilters() {
        return filters;
    }

    /**
     * Replaces the results' filters; none leaves an empty set, so getFilters never answers null.
     */
    public void setFilters(BrowseExploreFilters filters) {
        this.filters = filters != null ? filters : new BrowseExploreFilters();
    }

    public ExploreRequests.SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(ExploreRequests.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
