/*
 * Builds each row from a recycled or newly inflated view and fills the texts at once, while Glide
 * loads the photo. The click handler reads the listener field only when a row is tapped, so a
 * listener set after the rows are shown still takes effect.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * The other venues the device may be at, one row each with the venue's photo, name and category;
 * a tapped row is handed to the venue selected listener with its position.
 */
public class AlternateVenuesAdapter extends BaseListAdapter<Venue> {

    private VenueSelectedListener venueSelectedListener;

    public AlternateVenuesAdapter(Context context) {
        super(context);
    }

    public void setVenueSelectedListener(VenueSelectedListener venueSelectedListener) {
        this.venueSelectedListener = venueSelectedListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // attachToRoot false lets the parent supply layout params while the list itself adds the
        // row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_here_alternate_venue, parent, false);
        final Venue venue = getItem(position);
        Category category = venue.getPrimaryCategory();
        ((TextView) view.findViewById(R.id.tvVenueName)).setText(venue.getName());
        ((TextView) view.findViewById(R.id.tvVenueCategory)).setText(category == null ? null : category.getName());
        // On a failed load the placeholder background is shown instead of the photo.
        Glide.with(getContext()).load(venue.getVenuePhoto()).error(R.drawable.venue_nophoto_bg)
                .into((ImageView) view.findViewById(R.id.ivVenue));
        // A fresh listener per bind replaces the recycled view's old one, so a tap reports the
        // venue and position of the current row; with no listener set the tap does nothing.
        view.setOnClickListener(v -> {
            if (venueSelectedListener != null) {
                venueSelectedListener.onVenueSelected(venue, position);
            }
        });
        return view;
    }
}
