/*
 * Builds a multi-choice dialog from the items of those filter sections of ParentBrowseFragment
 * whose lower-cased group type matches one of the given groups. Items already among the app's
 * active refinements start checked. The checked array follows the boxes, and on OK apply adds
 * newly checked refinements and removes unchecked active ones. It then gives the groups to the
 * callback, resets the browse filters and refreshes the drawer. When groups is null the list is
 * empty, and when callback is null no data is sent.
 */
package com.teltania.foursquared.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixtaren.core.fragments.DialogCallback;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.model.RefinementGroupType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks refinements of some filter groups (those of a row of the browse filters drawer) from the
 * filter sections ParentBrowseFragment fetched; on OK the picked ones replace the groups' active
 * refinements, the results are fetched again and the callback hears the groups.
 */
public class BrowseExploreSelectFilterDialogFragment extends DialogFragment {

    /**
     * Copied in newInstance, so later changes to the caller's list do not change which sections
     * are offered.
     */
    private List<RefinementGroupType> groups;
    private DialogCallback callback;
    /**
     * Index i is dialog row i and matches checked[i]; the list is refilled each time
     * onCreateDialog runs.
     */
    private final List<BrowseExploreRefinement> refinements = new ArrayList<>();
    private boolean[] checked;

    public static BrowseExploreSelectFilterDialogFragment newInstance(List<RefinementGroupType> groups,
            DialogCallback callback) {
        BrowseExploreSelectFilterDialogFragment fragment = new BrowseExploreSelectFilterDialogFragment();
        fragment.groups = new ArrayList<>(groups);
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Walks up through nested parent fragments and returns null when no ancestor is a
     * ParentBrowseFragment.
     */
    private ParentBrowseFragment getParentBrowse() {
        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof ParentBrowseFragment)) {
            parent = parent.getParentFragment();
        }
        return (ParentBrowseFragment) parent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        refinements.clear();
        ParentBrowseFragment browse = getParentBrowse();
        if (browse != null && browse.getFilterSections() != null && groups != null) {
            for (BrowseExploreFilterSection section : browse.getFilterSections()) {
                if (section.getGroupType() == null || section.getItems() == null) {
                    continue;
                }
                // Enum names are compared in lower case, so a section type named OPEN_NOW matches
                // a group whose type string is "open_now".
                String type = section.getGroupType().name().toLowerCase(Locale.US);
                // Every group that matches adds the section's whole item list.
                for (RefinementGroupType group : groups) {
                    if (TextUtils.equals(type, group.getGroupType())) {
                        refinements.addAll(section.getItems());
                    }
                }
            }
        }
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        CharSequence[] names = new CharSequence[refinements.size()];
        checked = new boolean[refinements.size()];
        for (int i = 0; i < refinements.size(); i++) {
            names[i] = refinements.get(i).getValue();
            // Uses contains on the active refinements, so refinement equality decides which boxes
            // start checked.
            checked[i] = filters.getRefinements().contains(refinements.get(i));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTag())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> apply())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void apply() {
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        for (int i = 0; i < refinements.size(); i++) {
            BrowseExploreRefinement refinement = refinements.get(i);
            boolean active = filters.getRefinements().contains(refinement);
            // Only changes are applied: refinements that are checked and already active stay as
            // they are, and so do ones that are unchecked and inactive.
            if (checked[i] && !active) {
                // The source "f" is set only on refinements newly added here; ones that were
                // already active keep their source.
                refinement.setSource("f");
                filters.getRefinements().add(refinement);
            } else if (!checked[i] && active) {
                filters.getRefinements().remove(refinement);
            }
        }
        if (callback != null) {
            callback.setData(groups);
        }
        ParentBrowseFragment browse = getParentBrowse();
        if (browse != null) {
            // Runs after the refinement set has changed. The drawer list is refreshed only when
            // the drawer holds a BrowseExploreFilterFragment.
            browse.resetFilters();
            if (browse.getDrawerFragment() instanceof BrowseExploreFilterFragment) {
                ((BrowseExploreFilterFragment) browse.getDrawerFragment()).refreshFilters();
            }
        }
    }
}
