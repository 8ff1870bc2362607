/*
 * Turns venues into search rows: the name is the title and the street address is the subtitle, and
 * the query is passed on to SearchRowAdapter.replace.
 */
package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * Places found for the query, with their address.
 */
public class VenueSuggestionAdapter extends SearchRowAdapter<Venue> {

    public VenueSuggestionAdapter(Context context) {
        super(context, R.layout.list_item_search_venue);
    }

    public void setItems(String query, Group<Venue> venues) {
        replace(query, venues);
    }

    @Override
    String getTitle(Venue item) {
        return item.getName();
    }

    @Override
    String getSubtitle(Venue item) {
        // A venue without a location gets a null subtitle instead of failing.
        return item.getLocation() == null ? null : item.getLocation().getAddress();
    }
}
