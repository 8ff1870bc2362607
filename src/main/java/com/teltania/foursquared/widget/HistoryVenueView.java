/*
 * Renders one history row for a RecentVenue: category icon, venue name, context line, confirm and
 * deny controls, a rate-and-tip block, and an expandable panel with like, meh and dislike buttons.
 * setModel stores the item and calls updateViews, which refreshes each section from whether the
 * venue counts as confirmed. setCallbacks binds listeners that capture the recentVenue current at
 * that moment, so it belongs after setModel. Confirming runs onConfirm, then a fade animation,
 * then createCheckin, which re-renders the row and may open the rating panel. Rating changes the
 * Venue's rating in place, reports it through onRated and then collapses the panel.
 */
package com.teltania.foursquared.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.app.support.ActionLogger;
import android.view.animation.AnimationUtils;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.Opinion;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.history.CheckinHistoryItem;

public class HistoryVenueView extends ImpressionFrameLayout {

    /**
     * Colors for the venue name: the first is used for confirmed venues, the second for
     * unconfirmed ones.
     */
    @BindColor(R.color.confirmedText) int confirmedTextColor;
    @BindColor(R.color.unconfirmedText) int unconfirmedTextColor;

    /**
     * Set only by a valid setModel call. venue is the same object as recentVenue.getVenue(), and
     * the icon, text and logging code read it.
     */
    private RecentVenue recentVenue;
    private Venue venue;

    // Views
    @BindView(R.id.ivConfirm) ImageView ivConfirm;
    @BindView(R.id.ivDeny) ImageView ivDeny;
    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvVenueCategory) TextView tvVenueCategory;
    @BindView(R.id.tvInterpunct) TextView tvInterpunct;
    @BindView(R.id.tvVenueName) TextView tvVenueName;
    @BindView(R.id.tvVenueNeighborhood) TextView tvVenueNeighborhood;
    @BindView(R.id.ivRating) ImageView ivRating;
    @BindView(R.id.ivTip) ImageView ivTip;
    @BindView(R.id.rlViewContainer) RelativeLayout rlViewContainer;
    @BindView(R.id.rlViewOverlay) View rlViewOverlay;
    @BindView(R.id.rlRatingContainer) RelativeLayout rlRatingContainer;
    @BindView(R.id.ibMehButton) ImageButton ibMehButton;
    @BindView(R.id.ibDislikeButton) ImageButton ibDislikeButton;
    @BindView(R.id.tvRatingLabel) TextView tvRatingLabel;
    @BindView(R.id.tvRatingSkip) TextView tvRatingSkip;
    @BindView(R.id.llVenueMetadata) LinearLayout llVenueMetadata;
    @BindView(R.id.rlRateTipBlock) RelativeLayout rlRateTipBlock;
    @BindView(R.id.ccbLike) CircleConfettiButton ccbLike;
    @BindView(R.id.btnRate) Button btnRate;
    @BindView(R.id.vDivider) View vDivider;


    // Callbacks for clicks and ratings on this view
    public abstract static class Callbacks {
        /**
         * Every method has an empty body, so a subclass overrides only the events it handles.
         */
        public void onDeny(final View view, final RecentVenue venue) {}
        public void onTip(final View view, final RecentVenue venue) {}
        public void onRated(RecentVenue recentVenue, Venue.RateOption rateOption) {}
        public void onUriOpen(CallbackUri callback) {}
        public void onConfirm(RecentVenue model) {}
        public void onVenueClick(RecentVenue model) {}
        public void onLongPress(RecentVenue model) {}
    }

    // Animations
    Animation fadeAnimation;

    // Listeners for rating component
    final View.OnClickListener rateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A second tap closes an open panel. Otherwise the opinion prompt is opened; if the
            // opinion is null the panel stays closed, but the click is still logged.
            if (ratingShown) {
                hideRating();
            } else {
                showOpinion(recentVenue.getOpinion());
                ActionLogger.getInstance().logAction(ActionFactory.History.rateButtonClick(venue.getId()));
            }
        }
    };

    // Constructor
    public HistoryVenueView(Context context) {
        this(context, null, 0);
    }

    public HistoryVenueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryVenueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130903484, this);
        ButterKnife.bind(this);
        // One Animation instance is shared by the three views faded in animateConfirm, and its
        // duration is forced to 200 ms.
        fadeAnimation =
                AnimationUtils.loadAnimation(context,
                        2130968605);
        fadeAnimation.setDuration(200);
    }

    /**
     * rateVenue and onOpinionSkip call this without a null check, so it must be set before any
     * rating or skip can happen.
     */
    private Callbacks mCallbacks;
    /**
     * Written only by showRating and hideRating; rateClickListener reads it to decide whether to
     * open or close the panel.
     */
    private boolean ratingShown;
    /**
     * Set when the confirm animation starts and cleared on each setModel. While it is true,
     * updateConfirmButtons keeps the confirm and deny controls on screen even for a confirmed
     * venue.
     */
    private boolean confirmShown;

    public void setCallbacks(Callbacks callbacks) {
        this.mCallbacks = callbacks;
        // The listeners capture recentVenue as it is now, so a later setModel without a new
        // setCallbacks leaves clicks reporting the older model.
        bindListeners(callbacks);
    }

    public void setModel(CheckinHistoryItem model) {
        confirmShown = false;
        // An incomplete model returns early and leaves the previous content and the previous
        // recentVenue in place.
        if (model == null || model.getRecentVenue() == null || model.getRecentVenue().getVenue() == null) {
            return;
        }

        recentVenue = model.getRecentVenue();
        Venue venue = recentVenue.getVenue();
        this.venue = venue;

        // VISIBILITY
        vDivider.setVisibility(View.GONE);
        // Every new model starts with the rating panel and its divider collapsed.
        rlRatingContainer.setVisibility(View.GONE);
        // A venue counts as confirmed once the recent venue has a checkin or the venue reports
        // hasBeenHere.
        updateViews(recentVenue.getCheckin() != null || venue.hasBeenHere());
    }

    /**
     * The sections are independent views refreshed in turn. The last step resets the rating
     * buttons to unselected and re-attaches their click listeners.
     */
    void updateViews(boolean confirmed) {
        // CONFIRM BUTTONS
        updateConfirmButtons(confirmed);

        // ICON
        updateIcon(confirmed);

        // HEADERS
        updateVenueText(confirmed);

        // RATING
        updateRatingTip(confirmed);

        // RATING BUTTONS
        setupRatingButtons(true);

    }

    private void updateConfirmButtons(boolean confirmed) {
        // The controls show for unconfirmed venues, or during a confirmation, when the image
        // switches to its confirmed form. The overlay covers only unconfirmed rows.
        if (!confirmed || confirmShown) {
            ivConfirm.setImageResource(confirmed ? 2130837865 : 2130837863);
            ivConfirm.setVisibility(View.VISIBLE);
            ivDeny.setVisibility(View.VISIBLE);
        } else {
            ivConfirm.setVisibility(View.GONE);
            ivDeny.setVisibility(View.GONE);
        }
        rlViewOverlay.setVisibility(confirmed ? GONE : VISIBLE);
    }

    private void updateIcon(boolean confirmed) {
        // The placeholder is set first, so a row without a category image does not keep an icon
        // from an earlier venue. The tint then uses one color resource for confirmed rows and
        // medium grey for the rest.
        ivIcon.setImageResource(2130837757);
        Photo categoryImage = null;
        if (venue.getPrimaryCategory() != null) {
            categoryImage = venue.getPrimaryCategory().getImage();
        }
        if (categoryImage != null) {
            Glide.with(getContext())
                    .load(categoryImage)
                    .placeholder(2130837757)
                    .dontAnimate()
                    .into(ivIcon);
        }

        ImageLoaderUtils.tintImageView( getContext(), confirmed ? 2131689497 :
                        com.ixtaren.common.R.color.batman_medium_grey,
               ivIcon);
    }

    private void updateVenueText(boolean confirmed) {
        tvVenueName.setText(venue.getName());
        tvVenueName.setTextColor(confirmed ? confirmedTextColor : unconfirmedTextColor);

        // Confirmed rows always use updateContextLine. Unconfirmed rows use the recent venue's own
        // context line when there is one.
        if (confirmed) {
            updateContextLine();
            return;
        }

        // If we're not confirmed and the recent venue has a context line to show, set the
        // context line and bail. Otherwise, update the context line as for confirmed venues.
        if (recentVenue.getContextLine() != null) {
            tvVenueCategory.setText(recentVenue.getContextLine().getText());
            tvInterpunct.setVisibility(View.GONE);
            tvVenueNeighborhood.setVisibility(View.GONE);
        } else {
            updateContextLine();
        }
    }

    private void updateRatingTip(boolean confirmed) {
        int hide = confirmed ? View.GONE : View.VISIBLE;
        // View.VISIBLE is 0, so this branch runs when confirmed is false, and the rate-and-tip
        // block is shown only for confirmed venues.
        if (hide == 0) {
            rlRateTipBlock.setVisibility(View.GONE);
            return;
        }

        rlRateTipBlock.setVisibility(View.VISIBLE);
        Venue.RateOption rateOption = venue.getVenueRating();
        // With no rating yet, the Rate button replaces the rating and tip icons.
        if (Venue.RateOption.UNKNOWN.equals(rateOption)) {
            btnRate.setVisibility(View.VISIBLE);
            ivRating.setVisibility(View.GONE);
            ivTip.setVisibility(View.GONE);
        } else {
            btnRate.setVisibility(View.GONE);
            ivRating.setVisibility(View.VISIBLE);
            ivTip.setVisibility(View.VISIBLE);

            // The first drawable is swapped out only for MEH or DISLIKED, so every other rated
            // option keeps it.
            Drawable rating = ContextCompat.getDrawable(getContext(), 2130838150);
            if (Venue.RateOption.MEH.equals(rateOption)) {
                rating = ContextCompat.getDrawable(getContext(), 2130838221);
            } else if (Venue.RateOption.DISLIKED.equals(rateOption)) {
                rating = ContextCompat.getDrawable(getContext(), 2130837882);
            }
            ivRating.setImageDrawable(rating);

            Drawable tip = ContextCompat.getDrawable(getContext(), 2130838393);

            // The tip icon's tint and background show whether the venue has been tipped.
            if (venue.hasTipped()) {
                ImageLoaderUtils.tintDrawable(getContext(), 2131689512, tip);
                ivTip.setBackgroundResource(2130837949);
            } else {
                ImageLoaderUtils.tintDrawable(getContext(), com.ixtaren.common.R.color.batman_medium_grey, tip);
                ivTip.setBackgroundResource(2130837623);
            }
            ivTip.setImageDrawable(tip);
        }
    }

    private void updateContextLine() {
        // If the venue has a confirmed context line show it in its place. Otherwise, fall back to
        // neighborhood
        if (recentVenue.getConfirmedContextLine() != null) {
            tvVenueCategory.setText(recentVenue.getConfirmedContextLine().getText());
            tvInterpunct.setVisibility(View.GONE);
            tvVenueNeighborhood.setVisibility(View.GONE);
        } else {
            updateNeighborhood();
        }
    }

    private void updateNeighborhood() {

        // Set the neighborhood
        if (venue.getLocation() == null || TextUtils.isEmpty(venue.getLocation().getContextLine())) {
            tvVenueNeighborhood.setText("");
        } else {
            tvVenueNeighborhood.setText(venue.getLocation().getContextLine().trim());
        }

        // Set the category
        if (venue.getPrimaryCategory() == null || TextUtils.isEmpty(venue.getPrimaryCategory().getName())) {
            tvVenueCategory.setText("");
        } else {
            tvVenueCategory.setText(venue.getPrimaryCategory().getName().trim());
        }

        tvInterpunct.setVisibility(View.VISIBLE);
        tvVenueNeighborhood.setVisibility(View.VISIBLE);
    }

    void setupRatingButtons(boolean setupListeners) {

        // Bind Listeners
        if (setupListeners) {
            ccbLike.setOnClickListener(this::onLikeClick);
            ibMehButton.setOnClickListener(this::onMehClick);
            ibDislikeButton.setOnClickListener(this::onDislikeClick);
        }

        // All three buttons go back to their unselected look, so rateVenue only has to highlight
        // the one that was picked.
        ccbLike.setSaturated(false);

        Drawable meh = ContextCompat.getDrawable(getContext(), 2130838276);
        ImageLoaderUtils.tintDrawable(getContext(), 2131689515, meh);

        ibMehButton.setImageDrawable(meh);
        ibMehButton.setBackgroundResource(2130837634);


        Drawable dislike = ContextCompat.getDrawable(getContext(), 2130838274);
        ImageLoaderUtils.tintDrawable(getContext(), 2131689515, dislike);
        ibDislikeButton.setImageDrawable(dislike);
        ibDislikeButton.setBackgroundResource(2130837634);

    }

    void onLikeClick(View v) {
        // Clicks pass collapseRating true, which lets a second tap clear the rating, logs the
        // rating and collapses the panel after a delay.
        rateVenue(Venue.RateOption.LIKED, true);
    }

    void onMehClick(View v) {
        rateVenue(Venue.RateOption.MEH, true);
    }

    void onDislikeClick(View v) {
        rateVenue(Venue.RateOption.DISLIKED, true);
    }

    void showOpinion(Opinion opinion) {
        // The opinion, recentVenue and its venue must all be present, or nothing opens.
        if (opinion == null || recentVenue == null || recentVenue.getVenue() == null) {
            return;
        }

        tvRatingLabel.setText(opinion.getPrompt().getPromptText());
        // The current rating is highlighted with collapseRating false, which skips logging but
        // ends in hideRating. showRating therefore has to come after this call, or the panel would
        // close again.
        rateVenue(recentVenue.getVenue().getVenueRating(), false);
        showRating();
        // The skip listener is rebound each time, so it always uses the opinion shown last.
        tvRatingSkip.setOnClickListener(v -> onOpinionSkip(opinion, v));
    }

    void onOpinionSkip(Opinion opinion, View v) {
        // The skip callback is only opened when it has a non-empty URL; the panel closes in either
        // case.
        if (opinion.getSkip() != null && !TextUtils.isEmpty(opinion.getSkip().getUrl())) {
            mCallbacks.onUriOpen(opinion.getSkip());
        }
        hideRating();
    }

    /**
     * Example: with the rating LIKED, a tap on like gives toggleOff true, so the rating becomes
     * UNKNOWN; a tap on meh instead sets MEH and highlights the meh button. With collapseRating
     * false, selecting the current option keeps it.
     */
    void rateVenue(Venue.RateOption selectedOption, boolean collapseRating) {
        // Bail out right away if the model is bad
        if (recentVenue == null || recentVenue.getVenue() == null) {
            return;
        }

        Venue venue = recentVenue.getVenue();
        Venue.RateOption oldOption = venue.getVenueRating();
        setupRatingButtons(false);
        // getVenueRating must not return null here, because equals is called on its result.
        boolean toggleOff = oldOption.equals(selectedOption);

        // If the option is unknown, or was already selected and clicked again, clear the rating
        if (Venue.RateOption.UNKNOWN.equals(selectedOption) || (toggleOff && collapseRating)) {
            venue.setVenueRating(Venue.RateOption.UNKNOWN);
        } else {
            venue.setVenueRating(selectedOption);
            if (Venue.RateOption.LIKED.equals(selectedOption)) {
                ccbLike.setSaturated(true);
            } else if (Venue.RateOption.MEH.equals(selectedOption)) {
                Drawable help = ContextCompat.getDrawable(getContext(), 2130838276);
                ImageLoaderUtils.tintDrawable(getContext(), 2131689510, help);
                ibMehButton.setImageDrawable(help);
                ibMehButton.setBackgroundResource(2130837633);
            } else if (Venue.RateOption.DISLIKED.equals(selectedOption)) {
                Drawable collapse = ContextCompat.getDrawable(getContext(), 2130838274);
                ImageLoaderUtils.tintDrawable(getContext(), 2131689510, collapse);
                ibDislikeButton.setImageDrawable(collapse);
                ibDislikeButton.setBackgroundResource(2130837633);
            }
        }
        // The listener receives the rating as it stands after any toggle, for example UNKNOWN
        // after a second tap on the current option.
        mCallbacks.onRated(recentVenue, venue.getVenueRating());
        if (collapseRating) {
            ActionLogger.getInstance().logAction(ActionFactory.History.venueRated(venue.getId(), venue.getVenueRating()));
        }
        // Uses recentVenue.isConfirmed to decide whether the rate-and-tip block shows, and
        // refreshes it to the new rating.
        updateRatingTip(recentVenue.isConfirmed());

        // if we liked the venue from a click event, hide the rating once the ccb animation
        // has had time to play
        if (Venue.RateOption.LIKED.equals(selectedOption) && collapseRating && !toggleOff) {
            // The delayed hide is posted only when the container view is bound; the return skips
            // the 200 ms path below.
            if (rlViewContainer != null) {
                rlViewContainer.postDelayed(this::onRatingSkipped, 350);
            }
            return;
        }

        // otherwise collapse or hide the rating.
        if (collapseRating) {
            // Other clicks collapse after 200 ms, while calls from showOpinion hide the panel at
            // once.
            if (rlViewContainer != null) {
                rlViewContainer.postDelayed(this::onRatingDismissed, 200);
            }
        } else {
            hideRating();
        }
    }

    /**
     * Target of the 350 ms delay after a new like; it only closes the panel.
     */
    void onRatingSkipped() {
        hideRating();

    }

    /**
     * Target of the 200 ms delay after other rating clicks; it closes the panel the same way.
     */
    void onRatingDismissed() {
        hideRating();
    }

    void showRating() {
        // Set layout transitions prior to making view changes
        rlViewContainer.setLayoutTransition(new LayoutTransition());

        rlRatingContainer.setVisibility(View.VISIBLE);
        vDivider.setVisibility(View.VISIBLE);
        ratingShown = true;
    }

    void hideRating() {
        // The flag is cleared before the null check, so it reads false even when the views are not
        // bound at the time a delayed hide runs.
        ratingShown = false;
        if (rlViewContainer == null || rlRatingContainer == null || vDivider == null) {
            return;
        }

        rlViewContainer.setLayoutTransition(null);
        rlRatingContainer.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
    }

    private void animateConfirm(final RecentVenue model) {
        // Taps during a running fade are ignored, so the checkin cannot be created twice.
        if (fadeAnimation.hasStarted() && !fadeAnimation.hasEnded()) {
            return;
        }

        // The listener is replaced on each confirm, so the end handler acts on the model of this
        // tap.
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                onConfirmAnimationEnd(model);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // Set before the re-render in createCheckin, so the confirm image switches to its
        // confirmed form instead of disappearing until the end handler hides it.
        confirmShown = true;
        ivConfirm.startAnimation(fadeAnimation);
        ivIcon.startAnimation(fadeAnimation);
        llVenueMetadata.startAnimation(fadeAnimation);
    }

    private void onConfirmAnimationEnd(RecentVenue model) {
        // The checkin is created first so updateViews sees the venue as confirmed. The prompt
        // opens only if the model asks for it and the panel is not already open.
        createCheckin();
        // Show the rating if the model suggests it
        if (model.shouldPromptForRating() && rlRatingContainer.getVisibility() != View.VISIBLE) {
            showOpinion(recentVenue.getOpinion());
        }
        ivConfirm.setVisibility(View.GONE);
        ivDeny.setVisibility(View.GONE);
        // The block is forced to its confirmed form so the Rate button or the rating and tip icons
        // appear.
        updateRatingTip(true);
    }

    private void bindListeners(Callbacks callbacks) {
        // Null callbacks leave every control without listeners.
        if (callbacks == null) {
            return;
        }

        // Set up checkin specific clicks
        final RecentVenue model = recentVenue;
        final View.OnClickListener confirmClickListener =
                v -> confirmVenue(callbacks, model, v);
        final View.OnClickListener checkinClickListener =
                v -> callbacks.onVenueClick(model);
        final View.OnLongClickListener longClickListener =
                v -> {
                    callbacks.onLongPress(model);
                    return true;
                };

        llVenueMetadata.setOnClickListener(checkinClickListener);
        llVenueMetadata.setOnLongClickListener(longClickListener);
        ivConfirm.setOnClickListener(confirmClickListener);
        rlViewContainer.setOnClickListener(checkinClickListener);
        rlViewContainer.setOnLongClickListener(longClickListener);
        ivDeny.setOnClickListener(v -> onDenyClick(callbacks, model, v));
        btnRate.setOnClickListener(rateClickListener);
        ivRating.setOnClickListener(rateClickListener);
        ivTip.setOnClickListener(v -> onTipClick(callbacks, model, v));
    }

    /**
     * The host is notified before the animation starts; the tapped view is not used.
     */
    void confirmVenue(Callbacks callbacks, RecentVenue model, View view) {
        callbacks.onConfirm(model);
        animateConfirm(model);
    }

    void onDenyClick(Callbacks callbacks, RecentVenue model, View view) {
        // The deny control itself is passed, not the view argument, though the listener is
        // attached only to ivDeny.
        callbacks.onDeny(ivDeny, model);
    }

    void onTipClick(Callbacks callbacks, RecentVenue model, View view) {
        callbacks.onTip(view, model);
        // The log uses this.venue, the venue set by the last valid setModel call.
        ActionLogger.getInstance().logAction(ActionFactory.History.tipButtonClick(venue.getId()));
    }

    void createCheckin() {
        // The new Checkin takes its coordinates from getPCheckin, which must not be null. Storing
        // it on recentVenue makes the row confirmed before the views are refreshed.
        Checkin checkin = new Checkin();
        checkin.setLatLng(
                new LatLng(recentVenue
                        .getPCheckin()
                        .getLat(),
                        recentVenue.getPCheckin().getLng()));
        recentVenue.setCheckin(checkin);
        updateViews(recentVenue.isConfirmed());
    }
}
