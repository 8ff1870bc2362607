package com.teltania.foursquared.fragments.browseresultsfilter;

import com.ixtaren.lib.types.BrowseExploreRefinement;

/**
 * Told which refinement of the secondary filter list was picked, or that its title was tapped.
 */
public interface SecondaryFilterListener {
    void onRefinementSelected(BrowseExploreRefinement refinement);

    void onSectionTitleClickListener();
}
