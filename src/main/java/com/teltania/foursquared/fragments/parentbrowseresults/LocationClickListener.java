package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

/**
 * A tap on the location field: the search field fades and the location field moves into its
 * place, then the location picker opens (OnMapHideAnimationEndAlt).
 */
class LocationClickListener implements View.OnClickListener {
    private final ParentBrowseResultsFragment fragment;

    LocationClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideListViews();
    }
}
