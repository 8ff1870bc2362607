/*
 * Shows a refinement list as a vertical LinearLayout without attaching the adapter to a list view.
 * Each time the items or the selection change, bindRows removes every child and builds a fresh row
 * per adapter item. A tap toggles the refinement in the app-wide filters from AppState and in the
 * adapter's selection, then rebuilds the rows so the check marks follow.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.Group;
import com.teltania.foursquared.AppState;

import java.util.List;

/**
 * One filter section's refinements as rows of a list row, the selected ones checked. A tapped row
 * adds its refinement to the results' active filters, or takes it out.
 */
public class RefinementListView extends LinearLayout {

    private final RefinementAdapter adapter;

    public RefinementListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // AbsListView layout params (full width, wrapped height) let this view sit as a row inside
        // a list.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter = new RefinementAdapter(context);
    }

    public void setSelectedRefinements(Group<BrowseExploreRefinement> selected) {
        adapter.setSelectedRefinements(selected);
        bindRows();
    }

    public void setRefinements(List<BrowseExploreRefinement> refinements) {
        adapter.setItems(refinements);
        bindRows();
    }

    private void bindRows() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final BrowseExploreRefinement refinement = adapter.getItem(i);
            // Passing null as convertView makes every row a new inflation, and each gets its own
            // click listener bound to its refinement.
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(refinement);
                }
            });
            addView(row);
        }
    }

    private void toggle(BrowseExploreRefinement refinement) {
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        if (filters.getRefinements().contains(refinement)) {
            filters.getRefinements().remove(refinement);
        } else {
            // A refinement is marked with source "f" before it joins the filters; removing it
            // leaves that source as set.
            refinement.setSource("f");
            filters.getRefinements().add(refinement);
        }
        // Both the filters and the adapter's selection flip on each tap. bindRows is needed
        // because updateSelection refreshes no view.
        adapter.updateSelection(refinement);
        bindRows();
    }
}
