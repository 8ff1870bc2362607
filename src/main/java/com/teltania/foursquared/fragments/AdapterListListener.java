package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.fragments.guide.GuideFragment;
import com.teltania.foursquared.widget.FoursquareListAdapterListener;

/**
 * Opens the list a row of {@link FoursquareListsFragment} stands for. A long press has no action
 * of its own on this screen.
 */
class AdapterListListener implements FoursquareListAdapterListener {

    private final FoursquareListsFragment fragment;

    AdapterListListener(FoursquareListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListClicked(TipList list, int position, String userId) {
        if (list != null && fragment.getActivity() != null) {
            fragment.startActivity(GuideFragment.newListIntent(fragment.getActivity(), list.getId()));
        }
    }

    @Override
    public void onListLongClicked(TipList list, int position, String userId) {
    }
}
