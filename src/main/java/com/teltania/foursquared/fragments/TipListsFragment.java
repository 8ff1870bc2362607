/*
 * Lists the tip lists of the user given in the arguments and opens a guide when one is tapped.
 * onActivityCreated sends one request for the user's tip list groups, and groupsCallback passes
 * the result to showTipLists, which flattens it into the RecyclerView adapter. The adapter's click
 * listener routes taps to openTipList.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.api.ApiRequests2;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListsGroupsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.LocationHistory;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.TipListsRecyclerAdapter;
import com.teltania.foursquared.fragments.guide.GuideFragment;

import java.util.ArrayList;

public class TipListsFragment extends BaseFragment {
    static final String TAG = TipListsFragment.class.getSimpleName();
    /**
     * Argument key for the user; onCreate reads it through getArguments() with no null check, so
     * the fragment needs arguments.
     */
    public static final String EXTRA_USER = "com.teltania.foursquared." + TAG + ".EXTRA_USER";

    private User user;

    private RecyclerView recyclerView;
    /**
     * Created only on the first load, then reused when the view is made again.
     */
    private TipListsRecyclerAdapter adapter;

    private final ApiCallback<TipListsGroupsResponse> groupsCallback = new ApiCallback<TipListsGroupsResponse>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        // Runs the base handling first, then fills the adapter with the returned groups.
        @Override
        public void onSuccess(TipListsGroupsResponse result, ApiResponse<TipListsGroupsResponse> rawResponse) {
            super.onSuccess(result, rawResponse);
            showTipLists(result.getGroups());
        }
    };

    private TipListsRecyclerAdapter.TipListClickListener tipListClickListener = list -> openTipList(list);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = getArguments().getParcelable(EXTRA_USER);
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tip_lists_fragment_layout, container, false);

        // The layout's root view is the RecyclerView itself, which is why the inflated view is
        // cast directly.
        recyclerView = (RecyclerView) view;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(getString(R.string.explore_guides_curated));

        setupViews();

        // The adapter is built and the request sent only while the callback has not loaded; a
        // view made again (back from the back stack) gets the loaded adapter.
        if (!groupsCallback.hasLoaded()) {
            adapter = new TipListsRecyclerAdapter(getActivity());
            adapter.setListener(tipListClickListener);

            FoursquareLocation location = LocationHistory.getLastLocation();
            final ApiRequest request = ApiRequests2.userTipLists(user.getId(), location);
            ApiClient.get().execute(request, groupsCallback);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds one flat list: the lists of the "yours" group first, then those of "created", each in
     * its given order, while a missing or empty group adds nothing. Example: 2 own lists and 3
     * created lists give 5 rows, with the own two on top. Other group types are left out, and the
     * result replaces the adapter's items.
     */
    private void showTipLists(Groups<TipList> groups) {
        ArrayList<TipList> items = new ArrayList<>();

        Group<TipList> yours = groups.getGroupByType("yours");
        if (yours != null && !yours.isEmpty()) {
            for (TipList list: yours) {
                items.add(list);
            }
        }

        Group<TipList> created = groups.getGroupByType("created");
        if (created != null && !created.isEmpty()) {
            for (TipList list: created) {
                items.add(list);
            }
        }

        adapter.setItems(items);
    }

    void openTipList(TipList list) {
        // open the guide for this list
        Intent intent = GuideFragment.newListIntent(getActivity(), list.getId());
        getActivity().startActivity(intent);
    }
}
