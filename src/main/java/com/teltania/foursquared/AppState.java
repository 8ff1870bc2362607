package com.teltania.foursquared;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.FiltersInfo;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.OpenAtFilter;
import com.teltania.foursquared.model.ExploreFeature;
import com.teltania.foursquared.model.RefinementGroupType;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide explore state that outlives the screens: the filters info of the current place (which
 * filters are hidden or locked there) the sort order the user chose and the filters set on the results.
 */
public final class AppState {

    private static final AppState INSTANCE = new AppState();

    private FiltersInfo filtersInfo;
    private ExploreRequests.SortOrder sortOrder = ExploreRequests.SortOrder.RELEVANCE;
    private BrowseExploreFilters filters = new BrowseExploreFilters();
    private BrowseExploreSection section;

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

    /**
     * The options the results are fetched with besides the filters: the sort order.
     */
    public ExploreRequests.SortOrder getSearchOptions() {
        return sortOrder;
    }

    /**
     * The refinements the user set.
     */
    public List<BrowseExploreRefinement> getSelectedFilters() {
        return filters.getRefinements();
    }

    public BrowseExploreIntent getSelectedIntent() {
        return filters.getIntent();
    }

    /**
     * The filters whose refinements count as active.
     */
    public BrowseExploreFilters getActiveRefinements() {
        return filters;
    }

    public void setOpenAt(OpenAtFilter openAt) {
        filters.setOpenAt(openAt);
    }

    /**
     * Open now on sets the open-now filter; off drops any open-at filter.
     */
    public void setOpenNow(boolean openNow) {
        filters.setOpenAt(openNow ? OpenAtFilter.openNowFilter() : null);
    }

    /**
     * The filter groups the place locks, by their group type.
     */
    public List<RefinementGroupType> getDisabledGroups() {
        return toGroupTypes(ExploreSettings.getInstance().getAvailableFilterTypes());
    }

    /**
     * The filter groups the place does not offer.
     */
    public List<RefinementGroupType> getHiddenGroups() {
        return toGroupTypes(ExploreSettings.getInstance().getHiddenFilterTypes());
    }

    private static List<RefinementGroupType> toGroupTypes(List<ExploreFeature> features) {
        List<RefinementGroupType> types = new ArrayList<>();
        for (ExploreFeature feature : features) {
            RefinementGroupType type = RefinementGroupType.fromStringValue(feature.getKey());
            if (type != null) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * The section of results last shown.
     */
    public BrowseExploreSection getSection() {
        return section;
    }

    public void setSection(BrowseExploreSection section) {
        this.section = section;
    }

    /**
     * The names of the refinements, in order; a new list the caller may add to.
     */
    public static List<String> toDisplayNames(List<BrowseExploreRefinement> refinements) {
        List<String> names = new ArrayList<>();
        if (refinements != null) {
            for (BrowseExploreRefinement refinement : refinements) {
                names.add(refinement.getValue());
            }
        }
        return names;
    }

    public static List<String> getRefinementNames(List<BrowseExploreRefinement> refinements) {
        return toDisplayNames(refinements);
    }

    /**
     * The items of a filter section that the active filters hold.
     */
    public static Group<BrowseExploreRefinement> markActive(List<BrowseExploreRefinement> items,
            BrowseExploreFilters active) {
        return ExploreSettings.toRefinementGroup(items, active);
    }
}
