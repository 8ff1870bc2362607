package com.teltania.foursquared.data;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.JsonUtils;
import com.teltania.foursquared.db.SearchTable$Search;

/**
 * A search the user ran, with the filters the results came back under, as it is kept among the
 * recent searches: type 0 is a typed query (kept as its text), any other type keeps the filters.
 */
public final class ActiveFilterQuery {

    private final BrowseExploreFilters activeFilters;
    private final String query;
    private final int type;

    private ActiveFilterQuery(BrowseExploreFilters activeFilters, String query, int type) {
        this.activeFilters = activeFilters;
        this.query = query;
        this.type = type;
    }

    public static ActiveFilterQuery create(BrowseExploreFilters activeFilters, String query, int type) {
        return new ActiveFilterQuery(activeFilters, query, type);
    }

    public String getQuery() {
        return query;
    }

    public BrowseExploreFilters getActiveFilters() {
        return activeFilters;
    }

    /**
     * The row of the recent searches table.
     */
    public SearchTable$Search toSearch() {
        if (type == 0 || activeFilters == null) {
            return SearchTable$Search.createFromQuery(query);
        }
        SearchTable$Search search = new SearchTable$Search(query, JsonUtils.toJson(activeFilters));
        search.setType(type);
        return search;
    }
}
