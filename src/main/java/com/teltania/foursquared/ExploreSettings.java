package com.teltania.foursquared;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.FiltersInfo;
import com.ixtaren.lib.types.Group;
import com.teltania.foursquared.model.ExploreFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The explore filter settings of the current place, read from the app-wide filters info and sort
 * order (AppState).
 */
public final class ExploreSettings {

    private static final ExploreSettings INSTANCE = new ExploreSettings();

    private ExploreSettings() {
    }

    public static ExploreSettings getInstance() {
        return INSTANCE;
    }

    public ExploreRequests.SortOrder getSortOrder() {
        return AppState.getInstance().getSortOrder();
    }

    public void setSortOrder(ExploreRequests.SortOrder sortOrder) {
        AppState.getInstance().setSortOrder(sortOrder);
    }

    /**
     * The filter groups the place locks (they are shown greyed out): those named by its disabled
     * filter rules.
     */
    public List<ExploreFeature> getAvailableFilterTypes() {
        List<ExploreFeature> features = new ArrayList<>();
        FiltersInfo info = AppState.getInstance().getFiltersInfo();
        if (info != null && info.getDisabledFilterRules() != null) {
            for (FiltersInfo.DisabledFilter rule : info.getDisabledFilterRules()) {
                if (rule.getFilters() != null) {
                    addFeatures(features, rule.getFilters());
                }
            }
        }
        return features;
    }

    /**
     * The filter groups the place does not offer at all.
     */
    public List<ExploreFeature> getHiddenFilterTypes() {
        List<ExploreFeature> features = new ArrayList<>();
        FiltersInfo info = AppState.getInstance().getFiltersInfo();
        if (info != null && info.getHiddenFilters() != null) {
            addFeatures(features, info.getHiddenFilters());
        }
        return features;
    }

    private static void addFeatures(List<ExploreFeature> features, List<String> keys) {
        for (String key : keys) {
            ExploreFeature feature = ExploreFeature.fromKey(key);
            if (feature != null && !features.contains(feature)) {
                features.add(feature);
            }
        }
    }

    /**
     * The items of a filter section that the active filters hold.
     */
    public static Group<BrowseExploreRefinement> toRefinementGroup(List<BrowseExploreRefinement> items, BrowseExploreFilters activeFilters) {
        Group<BrowseExploreRefinement> selected = new Group<>();
        if (activeFilters == null || activeFilters.getRefinements() == null) {
            return selected;
        }
        for (BrowseExploreRefinement item : items) {
            if (activeFilters.getRefinements().contains(item)) {
                selected.add(item);
            }
        }
        return selected;
    }
}
