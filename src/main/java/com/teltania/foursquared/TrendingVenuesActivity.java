/*
 * Lists the venues handed in as a Parcelable array extra, one row per venue with its name and full
 * address, under a title that counts them. A tap on a row opens that venue's screen. The same
 * formatted title text is passed to the venue screen as its source. The adapter and the click
 * listener share one venues list, so a row position indexes straight into it.
 */
package com.teltania.foursquared;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.AnalyticsListActivity;
import com.teltania.foursquared.util.StringFormatters;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending venues near the user, as the explore home screen fetched them: name and address
 * per row; a row opens that venue.
 */
public class TrendingVenuesActivity extends AnalyticsListActivity {

    public static final String INTENT_EXTRA_VENUES = "com.teltania.foursquaredTrendingVenuesActivity.INTENT_EXTRA_VENUES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadable_list_activity);

        final List<Venue> venues = new ArrayList<Venue>();
        Parcelable[] parcels = getIntent().getParcelableArrayExtra(INTENT_EXTRA_VENUES);
        // With no extra the list stays empty, and the title is formatted with a count of 0.
        if (parcels != null) {
            for (Parcelable parcel : parcels) {
                // Each parcel is cast to Venue, so a parcel of any other type throws
                // ClassCastException here.
                venues.add((Venue) parcel);
            }
        }
        // The venue count fills the string's placeholder; twelve parcels give that string
        // formatted with 12.
        setTitle(getString(R.string.explore_section_trending_lowercase, venues.size()));

        getListView().setAdapter(new ArrayAdapter<Venue>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, venues) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The super call reuses convertView and fills text1 with the item's toString. The
                // next lines then overwrite text1 with the name and set text2 to the address.
                View row = super.getView(position, convertView, parent);
                Venue venue = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(venue.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        StringFormatters.getVenueLocationFull(venue));
                return row;
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This works only because the list has no header rows, so the click position
                // matches the adapter position.
                Venue venue = venues.get(position);
                startActivity(VenueActivity.createIntentWithSource(TrendingVenuesActivity.this, venue.getId(),
                        getString(R.string.explore_section_trending_lowercase, venues.size())));
            }
        });
    }
}
