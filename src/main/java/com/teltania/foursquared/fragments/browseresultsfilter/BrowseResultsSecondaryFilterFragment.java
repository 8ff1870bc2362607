/*
 * Shows a list of refinement groups built from filter sections, one custom widget row per group
 * with an invisible spacer row between groups, and reports taps back to a listener. The listener
 * comes from the parent fragment if there is one, otherwise from the host activity. refreshViews
 * rebuilds the adapter, the flattened refinements list and rowOffsets together, so a row position
 * can be mapped to a refinement when a row is clicked. Groups and title must be set before a
 * refresh, because only refreshViews reads them.
 */
package com.teltania.foursquared.fragments.browseresultsfilter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.Group;
import com.teltania.foursquared.R;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.ExploreSettings;
import com.teltania.foursquared.model.ExploreFeature;
import com.teltania.foursquared.widget.RefinementGroupView;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrowseResultsSecondaryFilterFragment extends BaseListFragment {
    static final String TAG = BrowseResultsSecondaryFilterFragment.class.getSimpleName();

    private String title;
    /**
     * All groups' refinements joined in display order and rebuilt on each refresh; rowOffsets
     * indexes into it.
     */
    private Group<BrowseExploreRefinement> refinements;
    private List<ExploreFeature> groups;
    private ArrayList<BrowseExploreFilterSection> filterSections;
    // For each list row, the index in refinements of the row's first item, or -1 when none.
    private List<Integer> rowOffsets = new ArrayList<Integer>();
    MergeAdapter adapter;

    /**
     * Stays null when neither the parent fragment nor the activity implements the interface, and
     * clicks on rows and the title are then ignored.
     */
    SecondaryFilterListener listener;

    /**
     * Sections are stored directly on the instance; groups and title still need setGroups and
     * setTitle.
     */
    public static BrowseResultsSecondaryFilterFragment newInstance(ArrayList<BrowseExploreFilterSection> sections) {
        BrowseResultsSecondaryFilterFragment fragment = new BrowseResultsSecondaryFilterFragment();
        fragment.filterSections = sections;
        return fragment;
    }

    public BrowseResultsSecondaryFilterFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment takes precedence: when one exists, the activity is not checked, even
        // if the parent is not a listener.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof SecondaryFilterListener) {
                listener = (SecondaryFilterListener) parent;
            }
        } else if (activity != null && activity instanceof SecondaryFilterListener) {
            listener = (SecondaryFilterListener) activity;
        }
    }

    public void updateVisibility() {
        // Loading and empty state both follow filterSections alone, so they clear once sections
        // arrive, even if groups is still null.
        setLoading(filterSections == null);
        setEmptyState(filterSections == null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_refinements_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshViews();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return false;
    }

    // Returns the filter section whose group type matches the given group, or null.
    private BrowseExploreFilterSection findSection(ExploreFeature group) {
        if (filterSections != null) {
            for(BrowseExploreFilterSection section: filterSections) {
                // The section's group type is an enum whose lower-case name is the group's key
                // (FEATURES: "features", PERSONALIZATIONS: "personalizations").
                if (section.getGroupType() != null
                        && TextUtils.equals(section.getGroupType().name().toLowerCase(Locale.US), group.getKey())) {
                    return section;
                }
            }
        }
        return null;
    }

    private Group<BrowseExploreRefinement> getRefinements(ExploreFeature group) {
        // Converts the section's items with the current filters from AppState; a missing section
        // or null items yields an empty group.
        BrowseExploreFilterSection section = findSection(group);

        return section != null && section.getItems() != null ?
                ExploreSettings.toRefinementGroup(section.getItems(), AppState.getInstance().getFilters()) : new Group<>();
    }

    private ArrayList<BrowseExploreRefinement> getSectionItems(ExploreFeature group) {
        // Unlike getRefinements, a found section's item list is returned as is, without
        // conversion.
        BrowseExploreFilterSection section = findSection(group);

        return section != null ? section.getItems() : new Group<BrowseExploreRefinement>();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        updateVisibility();
        setupTitle();
        adapter = new MergeAdapter();
        // Offsets are replaced along with the adapter so that positions from an earlier build
        // cannot map into the new refinements list.
        rowOffsets = new ArrayList<Integer>();

        if (filterSections != null && groups != null) {
            refinements = new Group<BrowseExploreRefinement>();
            for (int i = 0; i < groups.size(); i++) {
                if (i != 0) {
                    // Each group after the first gets a spacer row with offset -1, so taps on it
                    // are ignored.
                    View separator = new View(getActivity());
                    separator.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.dip20)));
                    separator.setVisibility(View.INVISIBLE);
                    adapter.addView(separator);
                    rowOffsets.add(-1);
                }

                ExploreFeature group = groups.get(i);
                RefinementGroupView sectionWidget = new RefinementGroupView(getActivity());
                int start = refinements.size();
                refinements.addAll(getRefinements(group));
                sectionWidget.setFilteredRefinements(getRefinements(group));
                sectionWidget.setRefinements(getSectionItems(group));
                adapter.addView(sectionWidget);
                // The row stores where its group starts in refinements, or -1 if the group added
                // nothing. With groups of 3 and 2 refinements, row 0 maps to 0, spacer row 1 to
                // -1, and row 2 to 3.
                rowOffsets.add(refinements.size() > start ? start : -1);
            }
        }
        // The adapter is set even when sections or groups are null, leaving the list empty.
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(itemClickListener);
        // The transparent selector keeps rows from showing a press highlight.
        getListView().setSelector(R.drawable.transparent);

    }

    private void setupTitle() {
        // Needs the view from onCreateView, since getView() is dereferenced here.
        TextView tvTitle = (TextView) getView().findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvTitle.setOnClickListener(titleClickListener);
    }

    public void setFilterSections(ArrayList<BrowseExploreFilterSection> data) {
        // Refreshes right away, so it relies on the fragment's view already existing.
        filterSections = data;
        refreshViews();
    }

    public void setGroups(List<ExploreFeature> groups) {
        // Stored only; the list reflects it on the next refreshViews.
        this.groups = groups;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //listeners
    private final AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null && rowOffsets.get(position) >= 0) {
                // A tap anywhere on a group row selects the first refinement of that group.
                listener.onRefinementSelected(refinements.get(rowOffsets.get(position)));
            }
        }
    };

    private final View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onSectionTitleClickListener();
            }
        }
    };

}
