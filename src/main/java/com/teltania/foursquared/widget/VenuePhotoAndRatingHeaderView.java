/*
 * Builds a venue header that stacks a photo strip above a rating block, filling both from one
 * Venue through bind. The constructor inflates the layout and binds the annotated child views, so
 * bind can only run after construction. bind hands the photos and their listener to the
 * VenuePhotoHeader, colours the rating curve, the background squircle and the foreground rating,
 * and sets the signal text. It then decides whether the rating block is shown and clickable. Taps
 * on the block or on the signal text both go through one shared handler that forwards to the
 * stored RatingClickListener.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.util.TextMatch;
import com.ixtaren.lib.types.Venue;

public class VenuePhotoAndRatingHeaderView extends LinearLayout {

    public interface RatingClickListener {
        void onRatingClick();
    }

    /**
     * Replaced on every bind and may be null; the shared handler reads it at tap time, so the
     * handler object itself never changes.
     */
    private RatingClickListener ratingListener;

    @BindView(R.id.vphPhotoHeader) VenuePhotoHeader vphPhotoHeader;
    @BindView(R.id.vRating) View vRating;
    @BindView(R.id.tvRatingSignals) TextView tvRatingSignals;
    @BindView(R.id.rcvRatingBand) RatingCurveView rcvRatingBand;
    @BindView(R.id.sivBgRating) SquircleImageView sivBgRating;
    @BindView(R.id.sivFgRating) SquircleImageView sivFgRating;

    public VenuePhotoAndRatingHeaderView(Context context) {
        this(context, null);
    }


    public VenuePhotoAndRatingHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. ButterKnife.bind must follow inflate, because the annotated
     * fields look up children that exist only once the layout has been inflated.
     */
    public VenuePhotoAndRatingHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), 2130903531, this);
        ButterKnife.bind(this);
    }

    /**
     * v may be null: then the background and signal text are hidden, the curve takes the
     * zero-rating colour and the rating block is gone.
     */
    public void bind(Venue v, VenuePhotoHeader.PhotoListener photoListener, RatingClickListener listener) {
        ratingListener = listener;
        vphPhotoHeader.bind(v, photoListener);
        bindRatingCurve(v, rcvRatingBand);
        bindRatingBackground(v, sivBgRating);
        AddressFormatter.bindRating(getContext(), v, sivFgRating);
        setRatingSignal(v);
        // Only a non-null venue can count as blacklisted. For example, a rating of 7.2 that is not
        // blacklisted shows the block, while a rating of 0 or a blacklisted venue hides it. A
        // closed venue with a positive rating still shows it.
        final boolean blacklisted = v != null && v.isVenueRatingBlacklisted();
        if (v != null && v.getRating() > 0 && !blacklisted) {
            vRating.setVisibility(VISIBLE);
            vRating.setOnClickListener(ratingClickHandler);
            tvRatingSignals.setOnClickListener(ratingClickHandler);
        } else {
            vRating.setVisibility(GONE);
        }
    }

    /**
     * Shared by vRating and tvRatingSignals; the null check lets bind be given a null listener.
     */
    private final OnClickListener ratingClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ratingListener != null) {
                ratingListener.onRatingClick();
            }
        }
    };

    /**
     * Picks the text in priority order: closed, then blacklisted (empty text), then by signal
     * count. A count of 0 uses one string, more than 1 a formatted count (for example 1250 goes
     * through TextMatch.formatCount), and anything else, such as exactly 1, uses a third string
     * with the raw number. Only the closed case changes padding (10dp above and below) and text
     * colour.
     */
    private void setRatingSignal(Venue venue) {
        if (venue == null) {
            tvRatingSignals.setVisibility(View.GONE);
        } else {
            tvRatingSignals.setVisibility(View.VISIBLE);
            if (venue.isClosed()) {
                tvRatingSignals.setText(2131297281);
                int padding = DimensionUtil.dpToPx(10);
                tvRatingSignals.setPadding(0, padding, 0, padding);
                tvRatingSignals.setTextColor(getContext().getResources().getColor(2131689521));
            } else if (venue.isVenueRatingBlacklisted()) {
                tvRatingSignals.setText("");
            } else {
                if (venue.getRatingSignals() == 0) {
                    tvRatingSignals.setText(2131297282);
                } else if (venue.getRatingSignals() > 1) {
                    tvRatingSignals.setText(getContext().getResources().getString(2131297284, TextMatch.formatCount(venue.getRatingSignals())));
                } else {
                    tvRatingSignals.setText(getContext().getResources().getString(2131297283, venue.getRatingSignals()));
                }
            }
        }
    }

    /**
     * The curve is always visible; only its colour varies. Null, blacklisted or closed venues get
     * the colour AddressFormatter returns for a 0.0 rating.
     */
    private void bindRatingCurve(Venue v, RatingCurveView curveRatingBand) {
        if (v != null && !v.isVenueRatingBlacklisted() && !v.isClosed()) {
            double rating = v.getRating();
            int bandColor = AddressFormatter.getRatingColor(getContext(), rating);
            curveRatingBand.setStrokeColor(bandColor);
        } else {
            curveRatingBand.setStrokeColor(AddressFormatter.getRatingColor(getContext(), 0.0));
        }
        curveRatingBand.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the curve, the background is hidden for null or blacklisted venues. Closed venues
     * stay visible but are coloured as a rating of 0.
     */
    private void bindRatingBackground(Venue v, SquircleImageView sivBgRating) {
        if (v == null || v.isVenueRatingBlacklisted()) {
            sivBgRating.setVisibility(View.GONE);
        } else {
            double rating = v.getRating();
            rating = v.isClosed() ? 0 : rating;
            int bandColor = colorForRating(getContext(), rating);
            // The fill and the border use the same colour, so the border blends into the shape.
            sivBgRating.setBackgroundColor(bandColor);
            sivBgRating.setBorderStrokeColor(bandColor);
            sivBgRating.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a rating to one of eight colour ids. Exactly 0 maps to light grey; the other buckets
     * are the half-open ranges below 4, [4,5), [5,6), [6,7), [7,8), [8,9) and 9 or above. For
     * example, 8.5 fails the <8 test but passes <9, so it takes the sixth id. Double.compare puts
     * NaN above every number, so NaN lands in the last bucket; negatives, and -0.0, fall in the
     * below-4 bucket.
     */
    private static int colorForRating(Context context, double rating) {
        int colorId;
        if (Double.compare(rating, 0d) == 0)
            colorId = R.color.batman_light_grey;
        else if (Double.compare(rating, 4d) < 0)
            colorId = 2131689754;
        else if (Double.compare(rating, 5d) < 0)
            colorId = 2131689755;
        else if (Double.compare(rating, 6d) < 0)
            colorId = 2131689756;
        else if (Double.compare(rating, 7d) < 0)
            colorId = 2131689757;
        else if (Double.compare(rating, 8d) < 0)
            colorId = 2131689758;
        else if (Double.compare(rating, 9d) < 0)
            colorId = 2131689759;
        else
            colorId = 2131689753;
        return context.getResources().getColor(colorId);
    }

}
