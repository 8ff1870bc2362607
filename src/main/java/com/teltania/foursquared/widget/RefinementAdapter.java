/*
 * Backs a list of checkable rows with two collections: items fixes the rows and their order, and
 * selected decides which are checked. setItems and setSelectedRefinements replace either one and
 * refresh. updateSelection toggles one entry in place without refreshing, so the caller must
 * rebind the rows itself. getView uses the platform multiple-choice row and reuses convertView
 * when one is given.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The refinements of one filter section as a list of checkable rows; the rows of the selected
 * refinements are checked.
 */
public class RefinementAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<BrowseExploreRefinement> items = new ArrayList<>();
    private Group<BrowseExploreRefinement> selected = new Group<>();

    public RefinementAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<BrowseExploreRefinement> items) {
        // Null becomes an empty list, so getCount returns 0 rather than failing.
        this.items = items != null ? items : new ArrayList<BrowseExploreRefinement>();
        notifyDataSetChanged();
    }

    public void setSelectedRefinements(Group<BrowseExploreRefinement> selected) {
        // Null becomes an empty group, so contains and the toggle below never run on null.
        this.selected = selected != null ? selected : new Group<BrowseExploreRefinement>();
        notifyDataSetChanged();
    }

    /**
     * Selects the refinement, or unselects it when it was selected.
     */
    public void updateSelection(BrowseExploreRefinement refinement) {
        // This changes the group object given to setSelectedRefinements, since the adapter keeps
        // that reference rather than a copy.
        if (selected.contains(refinement)) {
            selected.remove(refinement);
        } else {
            selected.add(refinement);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BrowseExploreRefinement getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift whenever setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        BrowseExploreRefinement refinement = getItem(position);
        row.setText(refinement.getValue());
        row.setChecked(selected.contains(refinement));
        return row;
    }
}
