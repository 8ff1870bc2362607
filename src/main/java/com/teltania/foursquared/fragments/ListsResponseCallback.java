package com.teltania.foursquared.fragments;

import com.ixtaren.common.app.support.FragmentRequestCallback;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the lists of the group a {@link FoursquareListsFragment} shows: they become the
 * fragment's only group, and the list is rebuilt. Start and end of the request update the loading
 * and empty state.
 */
class ListsResponseCallback extends FragmentRequestCallback<TipListsResponse> {

    private final FoursquareListsFragment fragment;

    ListsResponseCallback(FoursquareListsFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onRequestStarted(String requestId) {
        fragment.updateEmptyState();
    }

    @Override
    public void onRequestFinished(String requestId) {
        fragment.updateEmptyState();
    }

    @Override
    public void onSuccess(TipListsResponse response) {
        Group<TipList> lists = response != null ? response.getLists() : null;
        Groups<TipList> groups = new Groups<>();
        List<Group<TipList>> groupList = new ArrayList<>();
        if (lists != null) {
            groupList.add(lists);
        }
        groups.setGroups(groupList);
        groups.setCount(lists != null ? lists.size() : 0);
        fragment.tipLists = groups;
        fragment.refreshUi();
    }
}
