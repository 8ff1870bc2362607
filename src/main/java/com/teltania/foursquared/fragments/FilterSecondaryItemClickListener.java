/*
 * Toggles the tapped refinement in the app-wide filters held by AppState. It then redraws
 * FilterSecondaryFragment and has the parent browse screen reset its filters.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.teltania.foursquared.AppState;

/**
 * A tapped refinement in FilterSecondaryFragment is added to the filters, or taken out; the list
 * shows the change and the results are fetched again.
 */
class FilterSecondaryItemClickListener implements AdapterView.OnItemClickListener {

    private final FilterSecondaryFragment fragment;

    FilterSecondaryItemClickListener(FilterSecondaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows holding anything other than a refinement are ignored.
        if (!(item instanceof BrowseExploreRefinement)) {
            return;
        }
        BrowseExploreRefinement refinement = (BrowseExploreRefinement) item;
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        // contains and remove rely on the refinement's equals. Tapping a selected row removes it,
        // and tapping it again adds it back.
        if (filters.getRefinements().contains(refinement)) {
            filters.getRefinements().remove(refinement);
        } else {
            // Only newly added refinements are marked with source "f"; removed ones keep whatever
            // source they had.
            refinement.setSource("f");
            filters.getRefinements().add(refinement);
        }
        fragment.ensureUi();
        if (fragment.getParentBrowse() != null) {
            fragment.getParentBrowse().resetFilters();
        }
    }
}
