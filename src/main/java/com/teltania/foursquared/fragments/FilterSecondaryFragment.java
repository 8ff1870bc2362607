/*
 * Lists refinement options grouped by filter type. setFilterSections and setTitle supply the
 * groups and title. ensureUi runs from onActivityCreated or refreshFilters: it finds each group's
 * section in the parent ParentBrowseFragment, marks the refinements active against AppState, and
 * adds one RefinementAdapter per group to a MergeAdapter with invisible spacers between them.
 * While the parent or its filter sections are missing, the fragment shows loading and a forced
 * empty state. allRefinements collects the marked refinements of all groups for the click
 * listeners.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.teltania.foursquared.model.RefinementGroupType;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.Group;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.RefinementAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the refinements for each filter group, with spacing between groups. Section data is read
 * from the parent ParentBrowseFragment, and the active state comes from AppState.
 */
public class FilterSecondaryFragment extends BaseListFragment {
    
    static final String TAG = FilterSecondaryFragment.class.getSimpleName();
    
    private List<RefinementGroupType> filterSections;
    private String title;
    
    /**
     * Both the loading flag and the forced empty state follow the same check: they are on while
     * the parent's filter sections are unavailable.
     */
    public void updateEmptyState() {
        setLoading(!hasFilterSections());
        setForceEmptyState(!hasFilterSections());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_refinements_list, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi();
    }
    
    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }
    
    @Override
    public boolean shouldRetainInstance() {
        return false;
    }
    
    /**
     * Requires a ParentBrowseFragment parent whose filter sections are non-null.
     */
    private boolean hasFilterSections() {
        return getParentBrowse() != null
                && getParentBrowse().getFilterSections() != null;
    }
    
    /**
     * The section's group type enum name is lower-cased with Locale.US and compared with the
     * group's string. For example, a constant PRICE matches "price". Returns null when nothing
     * matches or there is no such parent.
     */
    private BrowseExploreFilterSection findFilterSection(RefinementGroupType fgroup) {
        if (getParentBrowse() != null) {
            for (BrowseExploreFilterSection section : getParentBrowse()
                    .getFilterSections()) {
                if (section.getGroupType() != null
                        && TextUtils.equals(section.getGroupType().name().toLowerCase(java.util.Locale.US), fgroup.getGroupType())) {
                    return section;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the section's items marked against the active refinements, or an empty group when
     * the section or its items are missing.
     */
    private Group<BrowseExploreRefinement> getRefinements(RefinementGroupType fgroup) {
        final BrowseExploreFilterSection section = findFilterSection(fgroup);
        if (section != null && section.getItems() != null) {
            return AppState.markActive(section.getItems(), AppState.getInstance().getActiveRefinements());
        }
        return new Group<BrowseExploreRefinement>();
    }
    
    /**
     * filterSections must be set, because it is iterated without a null check.
     */
    final Group<BrowseExploreRefinement> getAllRefinements() {
        final Group<BrowseExploreRefinement> allRefinements = new Group<BrowseExploreRefinement>();
        for (RefinementGroupType fgroup : filterSections) {
            allRefinements.addAll(getRefinements(fgroup));
        }
        return allRefinements;
    }
    
    Group<BrowseExploreRefinement> allRefinements;
    MergeAdapter adapter;
    
    /**
     * Returns the unmarked items. A missing section gives an empty group.
     */
    private ArrayList<BrowseExploreRefinement> getSectionItems(RefinementGroupType fgroup) {
        final BrowseExploreFilterSection section = findFilterSection(fgroup);
        if (section != null) {
            return section.getItems();
        }
        return new Group<BrowseExploreRefinement>();
    }
    
    /**
     * With n groups, n-1 spacers are added, one before every group except the first. For example,
     * 3 groups give adapter, spacer, adapter, spacer, adapter. getRefinements runs twice per
     * group, once for allRefinements and once for the selection.
     */
    @Override
    public void ensureUi() {
        super.ensureUi();
        updateEmptyState();
        bindTitle();
        adapter = new MergeAdapter();
        if (hasFilterSections() && filterSections != null) {
            allRefinements = new Group<BrowseExploreRefinement>();
            for (int i = 0; i < filterSections.size(); i += 1) {
                if (i != 0) {
                    final View view = new View(getActivity());
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.dip20)));
                    view.setVisibility(View.INVISIBLE);
                    adapter.addView(view);
                }
                final RefinementGroupType fgroup = filterSections.get(i);
                final RefinementAdapter refinementSecondaryAdapter = new RefinementAdapter(
                        getActivity());
                allRefinements.addAll(getRefinements(fgroup));
                refinementSecondaryAdapter.setSelectedRefinements(getRefinements(fgroup));
                refinementSecondaryAdapter.setItems(getSectionItems(fgroup));
                adapter.addAdapter(refinementSecondaryAdapter);
            }
        }
        // The adapter is set even when it is empty, which clears any rows from a previous build.
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(itemClickListener);
        getListView().setSelector(R.drawable.transparent);
    }
    
    /**
     * Needs the fragment's view, so it only works after onCreateView.
     */
    private void bindTitle() {
        final TextView tvTitle = (TextView) getView().findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvTitle.setOnClickListener(titleClickListener);
    }
    
    public void setFilterSections(List<RefinementGroupType> filterSections) {
        this.filterSections = filterSections;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Returns null when there is no parent or the parent is not a ParentBrowseFragment.
     */
    final ParentBrowseFragment getParentBrowse() {
        return getParentFragment() != null
                && getParentFragment() instanceof ParentBrowseFragment ?
                (ParentBrowseFragment) getParentFragment() : null;
    }
    
    private final AdapterView.OnItemClickListener itemClickListener = new FilterSecondaryItemClickListener(this);
    
    private final View.OnClickListener titleClickListener = new FilterSecondaryTitleClickListener(this);
    

    /**
     * The parent has new filter sections: the list is built again.
     */
    public void refreshFilters() {
        // Skipped before the view exists, because ensureUi reads views from it.
        if (getView() != null) {
            ensureUi();
        }
    }
}
