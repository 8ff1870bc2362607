/*
 * Long-press handler that shows a short toast from the fragment's activity, using a fixed string
 * resource.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;
import android.widget.Toast;

import com.teltania.foursquared.R;

/**
 * A long press on the liked-places button names what it filters.
 */
class LikeFilterLongClickListener implements View.OnLongClickListener {
    private final ParentBrowseResultsFragment fragment;

    LikeFilterLongClickListener(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(fragment.getActivity(), R.string.filter_places_liked, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // press.
        return true;
    }
}
