package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.TipList;

/**
 * "Show all" below a group of {@link FoursquareListsFragment}: fetches every list of that group.
 */
class GroupFooterClickListener implements View.OnClickListener {

    private final FoursquareListsFragment fragment;
    private final Group<TipList> group;

    GroupFooterClickListener(FoursquareListsFragment fragment, Group<TipList> group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchUserLists(group.getType(), group.size());
    }
}
