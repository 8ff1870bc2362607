/*
 * Removes the tapped refinement from the shared AppState filters and hands the tapped view and the
 * updated filters to the parent browse fragment.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.teltania.foursquared.AppState;

/**
 * A tap on a refinement in the drop-down removes it from the filters and searches again.
 */
class RefinementClickListener implements View.OnClickListener {

    private final ParentBrowseFragment fragment;

    RefinementClickListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        // Each row must carry its BrowseExploreRefinement as its tag; remove finds it by equals.
        BrowseExploreRefinement refinement = (BrowseExploreRefinement) v.getTag();
        // With no refinement list there is nothing to remove, but the view is still passed on.
        if (filters.getRefinements() != null) {
            filters.getRefinements().remove(refinement);
        }
        fragment.removeRefinementView(v, filters);
    }
}
