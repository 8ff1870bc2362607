/*
 * Lets the user correct a venue in their history. bind shows up to four alternative venues, a
 * search option and a delete option, and sends each tap to one OnVenueActionListener. The
 * constructor inflates the layout into this view before binding the option views, so bind can be
 * called any time after construction. Each call to bind replaces the listener and redraws every
 * option from the given RecentVenueData.
 */
package com.teltania.foursquared.fragments.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.widget.HistoryEditVenueView;
import com.teltania.foursquared.widget.RecentVenueView;

import java.util.List;

/**
 * Dialog offering alternative venues, a search and a delete option for a venue in the user's history.
 */
public class HistoryEditVenueDialog extends ImpressionFrameLayout {

    /**
     * Set by bind and read by onOptionSelected, so taps on alternative options reach the listener
     * from the latest bind.
     */
    private OnVenueActionListener listener;

    @BindView(R.id.vOption1) RecentVenueView vOption1;
    @BindView(R.id.vOption2) RecentVenueView vOption2;
    @BindView(R.id.vOption3) RecentVenueView vOption3;
    @BindView(R.id.vOption4) RecentVenueView vOption4;
    @BindView(R.id.vOptionSearch) HistoryEditVenueView vOptionSearch;
    @BindView(R.id.vOptionDelete) HistoryEditVenueView vOptionDelete;

    @BindDrawable(R.drawable.closeIcon) Drawable closeIcon;

    public HistoryEditVenueDialog(Context context) {
        this(context, null, 0);
    }

    public HistoryEditVenueDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // ButterKnife.bind must follow inflate, because the option views and drawable it looks up
        // exist only once the layout is inflated into this view.
        inflate(context, 2130903106, this);

        ButterKnife.bind(this);
    }

    public void bind(RecentVenueData data, OnVenueActionListener listener) {
        this.listener = listener;

        RecentVenue recentVenue = data.venue;
        List<Venue> venues = data.venues;
        // Requires a non-null venues list, of which only the first four entries are shown; two
        // venues, for example, show vOption1 and vOption2 and hide the other two.
        int totalVenues = venues.size();

        bindOption(0, totalVenues, vOption1, recentVenue, venues);
        bindOption(1, totalVenues, vOption2, recentVenue, venues);
        bindOption(2, totalVenues, vOption3, recentVenue, venues);
        bindOption(3, totalVenues, vOption4, recentVenue, venues);

        Drawable searchIcon = DimensionUtil.getDrawable(getContext(), 2130838437);
        vOptionSearch.setIconAndLabel(searchIcon, R.color.batman_medium_grey, 2131296669);
        // The search and delete lambdas capture the listener argument and the current data
        // directly instead of reading the field.
        vOptionSearch.setOnClickListener(v -> listener.onSearchRequested(recentVenue, venues));

        vOptionDelete.setIconAndLabel(closeIcon, 2131689521, 2131296667);
        vOptionDelete.setOnClickListener(v -> listener.onVenueDeleted(data.venue));
    }

    /**
     * position is zero-based and is passed unchanged to the listener, so position 2 means
     * venues.get(2) shown in vOption3.
     */
    private void bindOption(int position, int totalVenues, RecentVenueView vOption, RecentVenue recentVenue, List<Venue> venues) {
        // Options beyond the list size are set to GONE, so they take no space in the dialog.
        if (totalVenues > position) {
            Venue venue = venues.get(position);
            vOption.setVenue(venue);
            vOption.setVisibility(View.VISIBLE);
            vOption.setOnClickListener(v -> onOptionSelected(position, recentVenue, venue, v));
        } else {
            vOption.setVisibility(View.GONE);
        }
    }

    void onOptionSelected(int position, RecentVenue recentVenue, Venue venue, View v) {
        listener.onVenueOptionSelected(position, recentVenue, venue);
    }

    /**
     * Pairs the history entry being edited with its list of alternative venues.
     */
    public static class RecentVenueData {
        public final RecentVenue venue;
        public final List<Venue> venues;

        public RecentVenueData(RecentVenue venue, List<Venue> venues) {
            this.venue = venue;
            this.venues = venues;
        }

        public String getVenueName() {
            return venue.getVenue().getName();
        }
    }

    public interface OnVenueActionListener {
        void onVenueOptionSelected(int position, RecentVenue recentVenue, Venue venue);
        void onSearchRequested(RecentVenue recentVenue, List<Venue> venues);
        void onVenueDeleted(RecentVenue recentVenue);
    }
}
