/*
 * Shows the signed-in user's expertise as one flat list. onCreateView keeps the inflated
 * RecyclerView. onActivityCreated attaches the adapter and, when a user is signed in, requests
 * that user's expertise with the last known location, on RxUtils' schedulers and bound to the
 * fragment's lifecycle. onExpertiseLoaded fills the adapter, and a tapped item opens
 * TipListFragment.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.api.UsersApi;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.ExpertiseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own expertise, loaded from the server section by section and shown in the
 * same list as ExpertiseFragment. Tapping an expertise opens its tips.
 */
public class ExpertiseProgressFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ExpertiseRecyclerAdapter adapter;
    /**
     * Set in onActivityCreated; the click listener passes it to TipListFragment, so it is
     * whichever user was signed in when the list loaded.
     */
    private User user;

    private final ExpertiseRecyclerAdapter.OnExpertiseClickListener expertiseClickListener =
            new ExpertiseRecyclerAdapter.OnExpertiseClickListener() {
                @Override
                public void onExpertiseClick(Expertise expertise) {
                    // Each tap opens TipListFragment in a new FragmentShellActivity, with the
                    // expertise's subject id and the user as extras.
                    Intent intent = FragmentShellActivity.createIntent(getActivity(), TipListFragment.class, R.style.Theme_App_WithActionBar);
                    intent.putExtra(TipListFragment.EXTRA_EXPERTISE_ID, expertise.getSubjectId());
                    intent.putExtra(TipListFragment.EXTRA_USER, user);
                    startActivity(intent);
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expertise_list, container, false);
        // The layout's root view is the RecyclerView itself, as in ExpertiseFragment.
        recyclerView = (RecyclerView) view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUi();

        // The adapter and layout manager are set before the request starts, so onExpertiseLoaded
        // always finds an adapter to fill.
        adapter = new ExpertiseRecyclerAdapter(getActivity());
        adapter.setListener(expertiseClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        user = CurrentUserHolder.get().getUser();
        // Without a signed-in user there is nothing to load, and the list stays empty.
        if (user != null) {
            // null and 0 go to UsersApi.expertise as given. A null response is passed on as null
            // sections and so shows an empty list.
            ApiClient.get().toObservable(UsersApi.expertise(user.getId(), null, 0, LocationHistory.getLastKnownLocation()))
                    .compose(RxUtils.applySchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(response -> onExpertiseLoaded(
                            response == null ? null : (Expertise.ExpertiseSections) response.getResult()));
        }
    }

    /**
     * All sections are shown one after another, in the order the server sent them.
     */
    void onExpertiseLoaded(Expertise.ExpertiseSections sections) {
        List<Expertise> expertise = new ArrayList<>();
        // Null sections, and sections with null expertise, are skipped, so a null answer empties
        // the list. For example, section A with 2 items and section B with 3 give 5 rows, with A's
        // items first.
        if (sections != null && sections.getSections() != null) {
            for (Expertise.ExpertiseSection section : sections.getSections()) {
                if (section.getExpertise() != null) {
                    expertise.addAll(section.getExpertise());
                }
            }
        }
        adapter.setItems(expertise);
    }
}
