/*
 * A tap on the title asks the parent browse screen to hide the secondary filters, passing true.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The title of FilterSecondaryFragment leads back to the main filters.
 */
class FilterSecondaryTitleClickListener implements View.OnClickListener {

    private final FilterSecondaryFragment fragment;

    FilterSecondaryTitleClickListener(FilterSecondaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no parent browse fragment, the tap does nothing.
        if (fragment.getParentBrowse() != null) {
            fragment.getParentBrowse().hideSecondaryFilters(true);
        }
    }
}
