package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListsResponse;
import com.ixtaren.network.RequestCallback;

import java.util.List;

/**
 * Receives all lists of one group after "Show all": they replace the group of the same type in the
 * {@link FoursquareListsFragment}, which then rebuilds its list.
 */
class UserListsCallback extends RequestCallback<TipListsResponse> {

    private final FoursquareListsFragment fragment;

    UserListsCallback(FoursquareListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TipListsResponse response) {
        Group<TipList> lists = response != null ? response.getLists() : null;
        if (lists == null || fragment.tipLists == null) {
            return;
        }
        List<Group<TipList>> groups = fragment.tipLists.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            String type = groups.get(i).getType();
            if (type != null && type.equals(lists.getType())) {
                groups.set(i, lists);
                fragment.refreshUi();
                return;
            }
        }
        groups.add(lists);
        fragment.refreshUi();
    }
}
