package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

/**
 * A tap on the search field: the content fades while the field stays in place, and the search
 * screen opens when the toolbars have moved (OnMapHideAnimationEnd).
 */
class ExploreClickListener implements View.OnClickListener {
    private final ParentBrowseResultsFragment fragment;

    ExploreClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideMapViews();
    }
}
