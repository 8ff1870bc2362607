/*
 * Keeps its own copy of the venues and, for each position, inflates or reuses a row. It binds the
 * name, the formatted address and a click handler on the row's info area. setVenues is the only
 * way to change the data, and it refreshes the list.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of venues, one row each with its name and address; a tap goes to the
 * OnVenueClickListener.
 */
public class VenueListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Owned copy: setVenues replaces its contents, so later changes to the caller's list show only
     * after setVenues is called again.
     */
    private final List<Venue> venues = new ArrayList<>();
    private OnVenueClickListener onVenueClickListener;

    public VenueListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnVenueClickListener(OnVenueClickListener listener) {
        onVenueClickListener = listener;
    }

    public void setVenues(List<Venue> venues) {
        this.venues.clear();
        // A null list leaves the adapter empty rather than failing.
        if (venues != null) {
            this.venues.addAll(venues);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return venues.size();
    }

    @Override
    public Venue getItem(int position) {
        return venues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays tied to a venue only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_alternate_venue, parent, false);
        final Venue venue = getItem(position);
        ((TextView) view.findViewById(R.id.venueName)).setText(venue.getName());
        AddressFormatter.bindAddress((TextView) view.findViewById(R.id.venueDistanceAddress), venue);
        // A new listener is set on each bind, so a recycled row reports its current venue and
        // position. The listener field is read at click time, so a listener set later still gets
        // clicks, and with none set clicks are ignored.
        view.findViewById(R.id.venueInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVenueClickListener != null) {
                    onVenueClickListener.onVenueClicked(venue, position);
                }
            }
        });
        return view;
    }
}
