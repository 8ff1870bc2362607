/*
 * Shows a venue's rating as a colored curve, a colored squircle background and foreground, a
 * signal-count line and a tappable rating block. The constructor inflates the layout and binds the
 * view fields. setVenue then updates each part from the venue and stores the listener that
 * RatingClickListener calls on taps. Missing, blacklisted and closed venues get a zero-rating
 * color or hidden views instead of the rating's own color.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.util.TextMatch;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DisplayUtils;

/**
 * Widget to show the rating info.
 *
 */
public class VenueRatingView extends LinearLayout {

    /**
     * Told when the rating block or the signal count is tapped.
     */
    public interface VenueRatingListener {
        void onRatingClick();
    }

    /**
     * Forwards taps on the rating views to the listener set with setVenue, if any.
     */
    static final class RatingClickListener implements OnClickListener {
        /**
         * Keeps the owning view so it reads the current ratingListener at tap time; a later
         * setVenue changes the target without registering again.
         */
        private final VenueRatingView view;

        RatingClickListener(VenueRatingView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // ratingListener stays null until setVenue is called, and setVenue may set it to null,
            // so a tap then does nothing.
            if (view.ratingListener != null) {
                view.ratingListener.onRatingClick();
            }
        }
    }

    @BindView(R.id.tvRatingSignals)
    TextView tvRatingSignals;

    @BindView(R.id.rcvRatingBand)
    RatingCurveView rcvRatingBand;

    @BindView(R.id.vRating)
    View vRating;

    @BindView(R.id.sivBgRating)
    SquircleImageView sivBgRating;

    @BindView(R.id.sivFgRating)
    SquircleImageView sivFgRating;

    VenueRatingListener ratingListener;

    /**
     * One shared instance serves both vRating and tvRatingSignals.
     */
    private final OnClickListener clickListener = new RatingClickListener(this);

    public VenueRatingView(final Context context) {
        this(context, null);
    }

    public VenueRatingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueRatingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        // The layout's views are added as children here, and ButterKnife.bind must run after this
        // because it looks the views up among them.
        inflate(getContext(), R.layout.merge_venue_rating, this);

        ButterKnife.bind(this);
    }

    public void setVenue(Venue venue, final VenueRatingListener listener) {
        this.ratingListener = listener;

        updateRatingCurve(venue, rcvRatingBand);
        updateRatingImage(venue, sivBgRating);
        AddressFormatter.bindRating(getContext(), venue, sivFgRating);
        setRatingSignal(venue);

        // The rating block shows only for a non-null, non-blacklisted venue with a positive
        // rating, so a rating of 0 hides it.
        boolean blacklisted = venue != null && venue.isVenueRatingBlacklisted();
        if (venue != null && venue.getRating() > 0 && !blacklisted) {
            vRating.setVisibility(VISIBLE);
            vRating.setOnClickListener(clickListener);
            tvRatingSignals.setOnClickListener(clickListener);
        } else {
            vRating.setVisibility(GONE);
        }
    }

    private void setRatingSignal(Venue venue) {
        if (venue == null) {
            tvRatingSignals.setVisibility(GONE);
        } else {
            tvRatingSignals.setVisibility(VISIBLE);
            // Closed status wins over blacklisting and signal counts: the text says closed, with
            // 10dp converted to pixels added as padding above and below.
            if (venue.isClosed()) {
                tvRatingSignals.setText(R.string.venue_rating_closed);
                final int dimension = DisplayUtils.dpToPx(10);
                tvRatingSignals.setPadding(0, dimension, 0, dimension);

                tvRatingSignals.setTextColor(getContext().getResources().getColor(R.color.venue_rating_text));
            } else if (venue.isVenueRatingBlacklisted()) {
                tvRatingSignals.setText("");
            } else {
                // Zero signals show the no-signal text, and more than one uses the plural string
                // with a formatted count. Exactly one, or any negative count, uses the singular
                // string with the raw number.
                if (venue.getRatingSignals() == 0) {
                    tvRatingSignals.setText(R.string.venue_rating_no_signal);
                } else if (venue.getRatingSignals() > 1) {
                    tvRatingSignals.setText(getContext().getResources().getString(R.string.venue_rating_signals,
                            TextMatch.formatCount(venue.getRatingSignals())));
                } else {
                    tvRatingSignals.setText(getContext().getResources().getString(R.string.venue_rating_signal,
                            venue.getRatingSignals()));
                }
            }
        }
    }

    private void updateRatingCurve(Venue venue, final RatingCurveView ratingCurveView) {
        // Unlike the squircle, the curve stays visible in every case and only changes color.
        if (venue == null || venue.isVenueRatingBlacklisted() || venue.isClosed()) {
            // Use the zero-rating color for missing, blacklisted or closed venues
            ratingCurveView.setStrokeColor(AddressFormatter.getRatingColor(getContext(), 0d));
        } else {
            double ratingNum = venue.getRating();
            int ratingColor = AddressFormatter.getRatingColor(getContext(), ratingNum);
            ratingCurveView.setStrokeColor(ratingColor);
        }

        ratingCurveView.setVisibility(View.VISIBLE);
    }

    private void updateRatingImage(Venue venue, final SquircleImageView squircleImageView) {
        if (venue == null || venue.isVenueRatingBlacklisted()) {
            squircleImageView.setVisibility(GONE);
        } else {
            // Closed venues keep the squircle visible but colored as unrated, whereas blacklisted
            // ones hide it.
            double ratingNumber = venue.getRating();

            // Closed venues use the no-rating color.
            int ratingColor = getRatingColor(getContext(), venue.isClosed() ? 0 : ratingNumber);
            squircleImageView.setBackgroundColor(ratingColor);
            squircleImageView.setStrokeColor(ratingColor);
            squircleImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a rating to a color resource by bands: exactly 0 is no-rating, below 4 is band 0, then
     * one band per whole point, with 9 and above as band 6. For example, 6.5 fails the under-6
     * test and passes under-7, giving venue_rating_3. Double.compare ranks NaN above every number,
     * so NaN also lands in band 6, and negative values fall in band 0.
     */
    private static int getRatingColor(final Context context, final double ratingNum) {
        int ratingColorId;
        if (Double.compare(ratingNum, 0) == 0) {
            ratingColorId = R.color.venue_rating_no_rating;
        } else if (Double.compare(ratingNum, 4) < 0) {
            ratingColorId = R.color.venue_rating_0;
        } else if (Double.compare(ratingNum, 5) < 0) {
            ratingColorId = R.color.venue_rating_1;
        } else if (Double.compare(ratingNum, 6) < 0) {
            ratingColorId = R.color.venue_rating_2;
        } else if (Double.compare(ratingNum, 7) < 0) {
            ratingColorId = R.color.venue_rating_3;
        } else if (Double.compare(ratingNum, 8) < 0) {
            ratingColorId = R.color.venue_rating_4;
        } else if (Double.compare(ratingNum, 9) < 0) {
            ratingColorId = R.color.venue_rating_5;
        } else {
            ratingColorId = R.color.venue_rating_6;
        }

        Resources res = context.getResources();
        return res.getColor(ratingColorId);
    }
}
