package com.teltania.foursquared;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.lib.types.FiltersInfo;

/**
 * App-wide explore state that outlives the screens: the filters info of the current place (which
 * filters are hidden or locked there) and the sort order the user chose.
 */
public final class AppState {

    private static final AppState INSTANCE = new AppState();

    private FiltersInfo filtersInfo;
    private ExploreRequests.SortOrder sortOrder = ExploreRequests.SortOrder.RELEVANCE;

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

    public ExploreRequests.SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(ExploreRequests.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
