/*
 * Collapses the more-categories panel: it hides the panel and its close button and shows the more
 * button again, setting the three visibilities directly on the fragment's fields.
 */
package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * Hides the more-categories panel and brings the more button back.
 */
class CloseMoreClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    CloseMoreClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All three changes are made together so the panel and both buttons never show a mixed
        // state.
        fragment.moreCategoriesContainer.setVisibility(View.GONE);
        fragment.closeMoreButton.setVisibility(View.GONE);
        fragment.moreButton.setVisibility(View.VISIBLE);
    }
}
