/*
 * Builds three equal-width image buttons in code and keeps their tint in step with the bound
 * venue's rating. bindVenue must come first: until then taps do nothing and all buttons are grey.
 * Each tap writes the new rating into the venue object itself, repaints, then tells the listener.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * Row of like, meh and dislike buttons for one venue. Choosing an option stores it on the venue
 * (choosing the current one again clears it to UNKNOWN) and reports it to the listener.
 */
public class VenueRatingActionsView extends LinearLayout {

    public interface OnRateSelectedListener {
        void onRateSelected(Venue.RateOption option);
    }

    private final ImageView ivLike;
    private final ImageView ivMeh;
    private final ImageView ivDislike;

    private Venue venue;
    private OnRateSelectedListener listener;

    public VenueRatingActionsView(Context context) {
        this(context, null);
    }

    public VenueRatingActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Buttons are added in this order, so like is leftmost and dislike rightmost.
        ivLike = addButton(context, R.drawable.ic_venue_action_rate_like, Venue.RateOption.LIKED);
        ivMeh = addButton(context, R.drawable.ic_venue_action_rate_meh, Venue.RateOption.MEH);
        ivDislike = addButton(context, R.drawable.ic_venue_action_rate_dislike, Venue.RateOption.DISLIKED);
    }

    private ImageView addButton(Context context, int drawableRes, Venue.RateOption option) {
        ImageView button = new ImageView(context);
        button.setImageResource(drawableRes);
        // The lambda keeps its own option, so each button reports the option it was built with.
        button.setOnClickListener(v -> onOptionClicked(option));
        // Width 0 with weight 1 on all three buttons splits the row evenly into thirds.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void bindVenue(Venue venue, OnRateSelectedListener listener) {
        this.venue = venue;
        this.listener = listener;
        updateSelection();
    }

    private void onOptionClicked(Venue.RateOption option) {
        // Taps before bindVenue are ignored.
        if (venue == null) {
            return;
        }
        // A tap on the current choice clears it: with LIKED stored, tapping like gives UNKNOWN and
        // tapping meh gives MEH.
        Venue.RateOption newRating = option == venue.getVenueRating() ? Venue.RateOption.UNKNOWN : option;
        venue.setVenueRating(newRating);
        // Repaints before notifying, so the view already matches when the listener runs; the
        // listener receives UNKNOWN when a choice was cleared.
        updateSelection();
        if (listener != null) {
            listener.onRateSelected(newRating);
        }
    }

    /**
     * The chosen option is shown in the brand colour, the others in grey.
     */
    private void updateSelection() {
        // No venue counts as UNKNOWN, which matches none of the three options, so all buttons are
        // grey.
        Venue.RateOption rating = venue == null ? Venue.RateOption.UNKNOWN : venue.getVenueRating();
        tint(ivLike, rating == Venue.RateOption.LIKED);
        tint(ivMeh, rating == Venue.RateOption.MEH);
        tint(ivDislike, rating == Venue.RateOption.DISLIKED);
    }

    private void tint(ImageView button, boolean selected) {
        // The same two colour resources serve all buttons; only the selected flag decides which
        // one is used.
        ImageLoaderUtils.tint(getContext(), selected ? R.color.batman_blue : R.color.batman_medium_grey, button);
    }
}
