package com.teltania.foursquared.appwidgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.nearby.NearbyVenues;
import com.teltania.foursquared.nearby.NearbyVenuesObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the home-screen widget: the places around the last known location, one row each with
 * the place's name and address. A row's fill-in intent carries the venue id, which the provider's
 * VenueActivity template opens.
 */
class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;

    private List<Venue> venues = new ArrayList<>();

    WidgetViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Called by the widget host on a binder thread, so the search may block here. A refresh always
     * asks again instead of handing back the last kept result.
     */
    @Override
    public void onDataSetChanged() {
        NearbyVenuesObservable.clearCache();
        NearbyVenues nearby = NearbyVenuesObservable.observe().toBlocking().first();
        List<Venue> found = nearby == null ? null : nearby.getVenues();
        venues = found == null ? new ArrayList<Venue>() : new ArrayList<>(found);
    }

    @Override
    public void onDestroy() {
        venues.clear();
    }

    @Override
    public int getCount() {
        return venues.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Venue venue = venues.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_venue_row);
        row.setTextViewText(R.id.widget_venue_name, venue.getName());
        Venue.Location location = venue.getLocation();
        row.setTextViewText(R.id.widget_venue_address, location == null ? "" : location.getAddress());

        Intent fillIn = new Intent();
        fillIn.putExtra(VenueFragment.EXTRA_VENUE_ID, venue.getId());
        row.setOnClickFillInIntent(R.id.widget_venue_row, fillIn);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
