/*
 * Shows a venue's action row (rate, save, tip, been-here) plus a row of like, meh and dislike
 * buttons, and reports taps to a VenueActionsListener. bindVenue stores the venue and listener and
 * hides the whole view for a closed venue. Otherwise it draws each action's state and wires the
 * click handlers. Rating taps go through applyRating, which resets the three buttons via
 * refreshRatingViews, writes the new rating into the bound Venue, updates the rate icon through
 * setRating and then calls the listener. The Venue is shared, mutable state, and
 * refreshRatingViews and applyRating both read it without a null check, so bindVenue must have run
 * with a non-null venue first.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.VenueUtils;
import com.teltania.foursquared.widget.CircleConfettiButton;

public class SimplifiedVenueActionsView extends LinearLayout implements VenueRatingView {

    @BindString(R.string.inlineRateNoVisitsTitle)
    String inlineRatingNoVisitsTitle;

    /**
     * The outline background and the meh and dislike drawables are single instances, re-tinted and
     * re-set on the buttons on every reset and every selection.
     */
    @BindDrawable(R.drawable.circle_gray_outline)
    Drawable bgCircleOutlineGray;
    @BindDrawable(R.drawable.ic_venue_action_dislike)
    Drawable dislikeDrawable;
    @BindDrawable(R.drawable.ic_venue_action_meh)
    Drawable mehDrawable;

    /**
     * Tappable regions over each action; their clicks all go to overlayClickListener, which tells
     * them apart by view id.
     */
    @BindView(R.id.saveOverlay) View saveOverlay;
    @BindView(R.id.tipOverlay) View tipOverlay;
    @BindView(R.id.rateOverlay) View rateOverlay;
    @BindView(R.id.beenHereOverlay) View beenHereOverlay;
    @BindView(R.id.llRateButtons) LinearLayout llRateButtons;
    @BindView(R.id.tvRate) TextView tvRate;
    @BindView(R.id.tvBeenHere) TextView tvBeenHere;
    @BindView(R.id.tvSave) TextView tvSave;

    @BindView(R.id.ccbLike) CircleConfettiButton ccbLike;
    @BindView(R.id.ibDislikeButton) ImageButton ibDislikeButton;
    @BindView(R.id.ibMehButton) ImageButton ibMehButton;
    @BindView(R.id.tvRatingTitle) TextView tvRatingTitle;

    private Venue venue;
    private VenueActionsListener listener;
    /**
     * -1 marks that the text view's original color has not been captured yet; setSaved fills it on
     * its first call.
     */
    private int defaultSaveColor = -1;

    public SimplifiedVenueActionsView(Context context) {
        this(context, null);
    }

    public SimplifiedVenueActionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here with null attrs and style 0. ButterKnife.bind must
     * follow inflate, since the bound ids only exist once the layout has been inflated into this
     * view.
     */
    public SimplifiedVenueActionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.simplified_view_venue_actions, this);
        ButterKnife.bind(this);
    }

    public void bindVenue(Venue venue, VenueActionsListener listener) {
        this.venue = venue;
        this.listener = listener;

        // The venue and listener are stored before this check, so a closed venue is still held. A
        // null venue leaves the view visible, but nothing is drawn and no click listener is set.
        if (venue != null && venue.isClosed()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        if (venue != null) {
            setRating(venue.getVenueRating());
            setSaved(VenueUtils.isSaved(venue));
            setBeenHere(venue);

            rateOverlay.setOnClickListener(overlayClickListener);
            saveOverlay.setOnClickListener(overlayClickListener);
            tipOverlay.setOnClickListener(overlayClickListener);
            beenHereOverlay.setOnClickListener(overlayClickListener);
            // First installs the button listeners and resets the buttons, then re-applies the
            // venue's own rating without notifying. Because notify is false, an equal old and new
            // rating does not clear it. For example, a venue rated MEH is re-applied as MEH, so
            // the meh button is tinted gray.
            refreshRatingViews(true);
            applyRating(venue.getVenueRating(), false);
        }
    }

    /**
     * The listener is checked on every click because bindVenue accepts a null listener; a null
     * listener makes taps do nothing.
     */
    private final View.OnClickListener overlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.saveOverlay:
                    if (listener != null) {
                        listener.onSaveClick();
                    }
                    break;
                case R.id.tipOverlay:
                    if (listener != null) {
                        listener.onAddTipClick();
                    }
                    break;
                case R.id.rateOverlay:
                    if (listener != null) {
                        listener.onOpinionatorClick();
                    }
                    break;
                case R.id.beenHereOverlay:
                    if (listener != null) {
                        listener.onBeenHereClick();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Only bindVenue passes true, so the repeated resets from applyRating do not re-register the
     * handlers. The title is the visit-count plural when been-here data exists, else the no-visits
     * string. All three buttons are then set to their unselected look.
     */
    private void refreshRatingViews(boolean withListeners) {
        if (withListeners) {
            ccbLike.setOnClickListener(this::onLikeClicked);
            ibMehButton.setOnClickListener(this::onMehClicked);
            ibDislikeButton.setOnClickListener(this::onDislikeClicked);
        }

        if (venue.getBeenHere() != null) {
            String ratingTitle;
            int totalVisitCount = venue.getBeenHere().getCount();
            // The count both selects the plural form and fills its placeholder; for example, a
            // count of 3 picks the resource's plural form for 3 and inserts 3.
            ratingTitle = getContext().getResources().getQuantityString(R.plurals.someVisits, totalVisitCount, totalVisitCount);
            tvRatingTitle.setText(ratingTitle);
        } else {
            tvRatingTitle.setText(inlineRatingNoVisitsTitle);
        }

        ccbLike.setSaturated(false);
        ImageLoaderUtils.tint(getContext(), R.color.gray_dark, mehDrawable);
        ibMehButton.setImageDrawable(mehDrawable);
        ibMehButton.setBackgroundDrawable(bgCircleOutlineGray);
        ImageLoaderUtils.tint(getContext(), R.color.gray_dark, dislikeDrawable);
        ibDislikeButton.setImageDrawable(dislikeDrawable);
        ibDislikeButton.setBackgroundDrawable(bgCircleOutlineGray);
    }

    /**
     * Each button passes its own option with notify true, so tapping an already selected button
     * clears the rating.
     */
    void onLikeClicked(View v) {
        applyRating(Venue.RateOption.LIKED, true);
    }

    void onMehClicked(View v) {
        applyRating(Venue.RateOption.MEH, true);
    }

    void onDislikeClicked(View v) {
        applyRating(Venue.RateOption.DISLIKED, true);
    }

    /**
     * Reset all views and apply the rating.
     *
     * @param NotifyListener When true, listener will be notified of the change.
     */
    private void applyRating(Venue.RateOption rating, boolean NotifyListener) {
        // The rating is read before the reset and before any write, so it can be compared with the
        // tapped option.
        Venue.RateOption oldRatingValue = venue.getVenueRating();
        refreshRatingViews(false);

        // Tapping the option that is already selected clears the rating, but only on a user tap. A
        // redraw with the same rating keeps it. UNKNOWN always clears. When notifying, a null
        // listener is skipped.
        boolean didUnselect = oldRatingValue.equals(rating);
        if (Venue.RateOption.UNKNOWN.equals(rating) || (didUnselect && NotifyListener)) {
            // Unrate/reset venue.
            venue.setVenueRating(Venue.RateOption.UNKNOWN);
            setRating(Venue.RateOption.UNKNOWN);
            if (NotifyListener && listener != null) {
                listener.onRate(Venue.RateOption.UNKNOWN);
            }
            return;
        }

        // Storing the rating on the venue is what lets the next tap see it as the old value. For
        // example, liking twice stores LIKED, then finds LIKED equal and resets to UNKNOWN.
        venue.setVenueRating(rating);

        // Only the chosen button gets a selected look: like is saturated, while meh or dislike is
        // tinted gray instead of the gray_dark used by the reset.
        if (Venue.RateOption.LIKED.equals(rating)) {
            ccbLike.setSaturated(true);
        } else if (Venue.RateOption.MEH.equals(rating)) {
            ImageLoaderUtils.tint(getContext(), R.color.gray, mehDrawable);
            ibMehButton.setImageDrawable(mehDrawable);
            ibMehButton.setBackgroundDrawable(bgCircleOutlineGray);
        } else if (Venue.RateOption.DISLIKED.equals(rating)) {
            ImageLoaderUtils.tint(getContext(), R.color.gray, dislikeDrawable);
            ibDislikeButton.setImageDrawable(dislikeDrawable);
            ibDislikeButton.setBackgroundDrawable(bgCircleOutlineGray);
        }

        // Keeps the rate icon in the action row in step with the buttons.
        setRating(rating);

        if (NotifyListener && listener != null) {
            listener.onRate(rating);
        }
    }

    /**
     * The count is read only when the venue reports it has been here. The text shows the number
     * only above 1; for example, 1 visit gives the plain been-here label and 3 visits give the
     * total string with 3.
     */
    @Override
    public void setBeenHere(Venue venue) {
        int icon;
        int count = 0;
        if (venue.hasBeenHere()) {
            icon = R.drawable.ic_beenhere_selected;
            if (venue.getBeenHere() != null) {
                count = venue.getBeenHere().getCount();
            }
        } else {
            icon = R.drawable.ic_beenhere_disabled;
        }

        String text = (count > 1) ? getContext().getString(R.string.venue_been_here_total, count) : getContext().getString(R.string.beenhere);

        tvBeenHere.setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0);
        tvBeenHere.setText(text);
    }

    @Override
    public void setRating(Venue.RateOption rateOption) {
        int icon = R.drawable.ic_venue_action_rate;

        if (rateOption == Venue.RateOption.LIKED) {
            icon = R.drawable.ic_venue_action_rate_like;
        } else if (rateOption == Venue.RateOption.DISLIKED) {
            icon = R.drawable.ic_venue_action_rate_dislike;
        } else if (rateOption == Venue.RateOption.MEH) {
            icon = R.drawable.ic_venue_action_rate_meh;
        }

        tvRate.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    @Override
    public void setSaved(boolean isSaved) {
        // Remember the original text color so it can be restored when unsaved.
        if (defaultSaveColor == -1) {
            defaultSaveColor = tvSave.getTextColors().getDefaultColor();
        }

        if (isSaved) {
            tvSave.setText(getResources().getString(R.string.venue_action_tip_saved));
            tvSave.setTextColor(getResources().getColor(R.color.green));
            tvSave.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_venue_action_tip_saved, 0, 0);
        } else {
            tvSave.setText(getResources().getString(R.string.menu_item_save));
            tvSave.setTextColor(defaultSaveColor);
            tvSave.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_venue_action_tip, 0, 0);
        }
    }

    /**
     * Flips the rating-button row between shown and gone, judged by whether it is currently shown
     * on screen.
     */
    public void toggleRateButtons() {
        llRateButtons.setVisibility(llRateButtons.isShown() ? GONE : VISIBLE);
    }
}
