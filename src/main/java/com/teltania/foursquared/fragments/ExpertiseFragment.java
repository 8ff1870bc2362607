/*
 * Shows a user's expertise entries in a RecyclerView and opens a TipListFragment for an entry when
 * it is tapped. onActivityCreated reads the entries and the user from the arguments. The click
 * listener passes the entry's subject id and the user to the new screen.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.ExpertiseRecyclerAdapter;

import java.util.List;

public class ExpertiseFragment extends BaseFragment {

    static final String TAG = ExpertiseFragment.class.getSimpleName();

    public static final String EXTRA_LIST_EXPERTISE =
            "com.teltania.foursquared." + TAG + ".EXTRA_LIST_EXPERTISE";

    public static final String EXTRA_USER = "com.teltania.foursquared." + TAG + ".EXTRA_USER";

    private RecyclerView recyclerView;

    private User user;

    private ExpertiseRecyclerAdapter.OnExpertiseClickListener expertiseClickListener =
            new ExpertiseRecyclerAdapter.OnExpertiseClickListener() {

                @Override
                public void onExpertiseClick(Expertise expertise) {
                    Intent intent = FragmentShellActivity.createIntent(getActivity(), TipListFragment.class, R.style.Theme_App_WithActionBar);
                    intent.putExtra(TipListFragment.EXTRA_EXPERTISE_ID, expertise.getSubjectId());
                    // The user field is read when the click happens, so it has been set by
                    // onActivityCreated; it is null if the argument was missing.
                    intent.putExtra(TipListFragment.EXTRA_USER, user);
                    startActivity(intent);
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expertise_list, container, false);
        // The root of the layout is the RecyclerView itself; any other root would make this cast
        // fail.
        recyclerView = (RecyclerView) view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUi();

        Bundle args = getArguments();
        // Without the list argument no adapter or layout manager is set, and the list stays empty.
        if (args.containsKey(EXTRA_LIST_EXPERTISE)) {
            ExpertiseRecyclerAdapter adapter = new ExpertiseRecyclerAdapter(getActivity());
            // The list is read as a single parcelable and cast to a raw List, not read with
            // getParcelableArrayList.
            List<Expertise> expertise = (List) args.getParcelable(EXTRA_LIST_EXPERTISE);
            adapter.setItems(expertise);
            adapter.setListener(expertiseClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
        user = args.getParcelable(EXTRA_USER);
    }
}
