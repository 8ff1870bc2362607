/*
 * Shows the venues from RecentlyViewedVenues as RecentVenueView rows and forwards row taps to a
 * VenueItemListener. The list is read once on creation. notifyDataSetChanged reads it again only
 * when reloadOnChange is set; otherwise the first snapshot stays.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.model.RecentlyViewedVenue;
import com.teltania.foursquared.model.RecentlyViewedVenues;
import com.teltania.foursquared.widget.RecentVenueView;

import java.util.List;

/**
 * Lists the recently viewed venues, one RecentVenueView a row; a tap goes to the listener.
 * With reloadOnChange, each notifyDataSetChanged reads the venues again from RecentlyViewedVenues.
 */
public class RecentVenuesAdapter extends BaseAdapter {

    private final Context context;
    private final boolean reloadOnChange;
    private List<RecentlyViewedVenue> venues;
    private VenueItemListener listener;

    public RecentVenuesAdapter(Context context, boolean reloadOnChange) {
        this.context = context;
        this.reloadOnChange = reloadOnChange;
        this.venues = RecentlyViewedVenues.getAll();
    }

    public void setListener(VenueItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (reloadOnChange) {
            // Reloading before calling super means the list sees the new count when it asks again.
            venues = RecentlyViewedVenues.getAll();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return venues.size();
    }

    @Override
    public Venue getItem(int position) {
        // Items are the venues inside the entries, so getItem gives the venue, not the entry.
        return venues.get(position).getVenue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a RecentVenueView is reused; any other convertView is dropped for a new one.
        RecentVenueView view = convertView instanceof RecentVenueView
                ? (RecentVenueView) convertView : new RecentVenueView(context);
        view.setVenue(getItem(position));
        // The callback reads listener at tap time, so setListener also applies to rows already
        // bound, and taps made before any listener is set are dropped.
        view.setCallbacks(new RecentVenueView.VenueClickCallbacks() {
            @Override
            public void onVenueClick(Venue venue) {
                if (listener != null) {
                    listener.onVenueClicked(venue);
                }
            }
        });
        return view;
    }
}
