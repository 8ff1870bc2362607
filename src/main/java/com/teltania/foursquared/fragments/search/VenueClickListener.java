package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * A venue row: its venue (and autocomplete id) go to the listener.
 */
class VenueClickListener implements View.OnClickListener {
    private final SearchRecyclerAdapter adapter;

    VenueClickListener(SearchRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onVenueClicked((Venue) v.getTag(R.id.venue), (String) v.getTag(R.id.suggestion_id));
        }
    }
}
