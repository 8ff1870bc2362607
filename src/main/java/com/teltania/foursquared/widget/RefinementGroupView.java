package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.Group;

/**
 * A filter group's refinements in the secondary filter list, those the active filters hold
 * checked.
 */
public class RefinementGroupView extends RefinementListView {

    public RefinementGroupView(Context context) {
        super(context);
    }

    public void setFilteredRefinements(Group<BrowseExploreRefinement> refinements) {
        setSelectedRefinements(refinements);
    }
}
