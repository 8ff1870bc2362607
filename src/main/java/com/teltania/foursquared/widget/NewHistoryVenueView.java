/*
 * Renders one venue row of a visit history list, with confirm and deny buttons, the venue icon and
 * name, a context line, and a rate-and-tip block. setModel sets currentCheckin and currentVenue,
 * which every later step reads. updateVisibility then redraws the buttons, icon, text and rating
 * block from a single confirmed flag. Confirming plays a shared pop animation; its end turns a
 * passive checkin into a real one and may open the inline rating prompt. Choosing a rating reports
 * to ClickCallbacks, logs analytics events, and then shows the tip prompt or hides the rating
 * container after a short delay.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.Branding;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ImageLoaderUtils;
import android.view.animation.AnimationUtils;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.EmptyStateVisit;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.fragments.newhistory.CheckinViewModel;
import com.teltania.foursquared.util.tracking.VenueEventFactory;

import java.util.HashMap;
import java.util.Map;

public class NewHistoryVenueView extends ImpressionFrameLayout {

    @BindView(R.id.ivConfirm)
    ImageView ivConfirm;
    @BindView(R.id.ivDeny)
    ImageView ivDeny;
    @BindView(R.id.uivUser)
    UserImageView uivUser;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvVenueName)
    TextView tvVenueName;
    @BindView(R.id.tvVenueCategory)
    TextView tvVenueCategory;
    @BindView(R.id.tvRatingLabel)
    TextView tvRatingLabel;
    @BindView(R.id.tvRatingSkip)
    TextView tvRatingSkip;
    @BindView(R.id.tvVenueNeighborhood)
    TextView tvVenueNeighborhood;
    @BindView(R.id.tvInterpunct)
    TextView tvInterpunct;
    @BindView(R.id.tvTipHint)
    TextView tvTipHint;
    @BindView(R.id.rlViewContainer)
    RelativeLayout rlViewContainer;
    @BindView(R.id.rlViewOverlay)
    View rlViewOverlay;
    @BindView(R.id.rlRatingContainer)
    RelativeLayout rlRatingContainer;
    @BindView(R.id.rlTipContainer)
    RelativeLayout rlTipContainer;
    @BindView(R.id.rlRateTipBlock)
    RelativeLayout rlRateTipBlock;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.llVenueMetadata)
    LinearLayout llVenueMetadata;
    @BindView(R.id.vravRateButtons)
    VenueRatingActionsView vravRateButtons;
    @BindView(R.id.btnRate)
    Button btnRate;
    @BindView(R.id.btnWriteTip)
    Button btnWriteTip;
    @BindView(R.id.ivRating)
    ImageView ivRating;
    @BindView(R.id.ivTip)
    ImageView ivTip;

    /**
     * A single Animation instance started on the confirm icon, the venue icon and the metadata
     * block together; whether it is running is the guard in startConfirmAnimation.
     */
    Animation fadeAnimation;
    @BindColor(R.color.unconfirmed_text_color)
    int unconfirmedTextColor;
    @BindColor(R.color.confirmed_text_color)
    int confirmedTextColor;

    /**
     * onRateSelected calls this without a null check, so setCallbacks must run before any rating
     * can be chosen.
     */
    private ClickCallbacks callbacks;
    private Checkin currentCheckin;
    private Venue currentVenue;
    /**
     * True from the start of a confirm animation until the next setModel; while true,
     * updateButtons keeps the confirm and deny icons visible even for a confirmed row.
     */
    private boolean confirmPending;
    /**
     * Maps each rating option to the label sent in the venue rating event, so LIKED is logged as
     * "like"; an option that is not in the map gives a null label.
     */
    private final Map<Venue.RateOption, String> rateLabels;

    /**
     * Every hook has an empty default body, so a subclass overrides only the events it handles.
     */
    public static abstract class ClickCallbacks {
        public void onConfirmClick(Checkin data) {

        }

        public void onMetadataClick(Checkin data) {
        }

        public void onMetadataLongClick(Checkin data) {
        }

        public void onDenyClick(View v, Checkin data) {
        }

        public void onRateChosen(Checkin checkin, Venue.RateOption newRating) {

        }

        public void onTipClick(View v, Checkin checkin) {
        }
    }

    public NewHistoryVenueView(Context context) {
        this(context, null, 0);
    }

    public NewHistoryVenueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before ButterKnife.bind, because binding looks up the child
     * views by id inside this view.
     */
    public NewHistoryVenueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_new_history_venue, this);
        ButterKnife.bind(this);

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_large);
        // Overrides whatever duration the pop_large resource declares, so the confirm pop always
        // lasts 200 ms.
        fadeAnimation.setDuration(200);


        rateLabels = new HashMap<>();
        rateLabels.put(Venue.RateOption.UNKNOWN, "unrate");
        rateLabels.put(Venue.RateOption.LIKED, "like");
        rateLabels.put(Venue.RateOption.MEH, "meh");
        rateLabels.put(Venue.RateOption.DISLIKED, "dislike");
    }

    /**
     * bindCallbacks captures currentCheckin at this moment, so the callbacks report the checkin
     * from the last setModel that ran before this call, not any set later.
     */
    public void setCallbacks(ClickCallbacks callbacks) {
        this.callbacks = callbacks;
        bindCallbacks(callbacks);
    }

    /**
     * Only a null model or a checkin without a venue returns early, leaving the previous checkin
     * and venue in place; model.getCheckin() itself is assumed non-null. confirmPending is cleared
     * first so a reused row does not keep the buttons of an earlier confirm.
     */
    public void setModel(CheckinViewModel model) {
        confirmPending = false;
        if (model == null || model.getCheckin().getVenue() == null) {
            return;
        }
        currentCheckin = model.getCheckin();
        currentVenue = model.getCheckin().getVenue();
        // The divider and both prompt containers are collapsed on every bind, so a prompt left
        // open on a recycled row does not carry over.
        vDivider.setVisibility(View.GONE);
        rlRatingContainer.setVisibility(View.GONE);
        rlTipContainer.setVisibility(View.GONE);

        vravRateButtons.bindVenue(currentVenue, option -> {
            onRateSelected(option);
        });

        // A row counts as confirmed if the checkin is confirmed or the user has been to the venue
        // before, e.g. an unconfirmed checkin at a venue with hasBeenHere true still renders as
        // confirmed.
        updateVisibility(currentCheckin.isConfirmed() || currentVenue.hasBeenHere());
    }

    /**
     * Wraps a suggested visit in a new checkin of type "passive" and binds it through the regular
     * setModel path.
     */
    public void setModel(EmptyStateVisit visit) {
        if (visit == null) {
            return;
        }
        currentCheckin = new Checkin();
        currentVenue = visit.getVenue();
        currentCheckin.setVenue(currentVenue);
        currentCheckin.setType("passive");
        setModel(new CheckinViewModel(currentCheckin));
    }

    /**
     * The order does not matter for the result; each helper reads only the flag and the current
     * checkin and venue.
     */
    void updateVisibility(boolean isConfirmed) {
        updateButtons(isConfirmed);
        updateIcon(isConfirmed);
        updateNameAndContext(isConfirmed);
        updateRatingBlock(isConfirmed);
    }

    private void updateButtons(boolean isConfirmed) {
        // The buttons are hidden only for a confirmed row with no confirm animation pending;
        // during the animation they stay visible until onConfirmAnimationEnd hides them.
        if (isConfirmed && !confirmPending) {
            ivConfirm.setVisibility(View.GONE);
            ivDeny.setVisibility(View.GONE);
        } else {
            if (FeatureFlags.isEnabled("CG11-8-historyPCheckinButtonsUx")){
                ivConfirm.setImageResource(R.drawable.vector_circled_check_blue);
                ivDeny.setImageResource(R.drawable.vector_circled_close_blue);
                // Inside the subscription, the deny icon becomes a 36 dp square with a 6 dp right
                // margin, and the confirm icon becomes a 36 dp square.
                DimensionUtil.observeLayout(ivConfirm)
                        .subscribe(iv -> {
                            RelativeLayout.LayoutParams denyRLP = (RelativeLayout.LayoutParams) ivDeny.getLayoutParams();
                            denyRLP.rightMargin = Branding.dpToPx(6);
                            denyRLP.width = Branding.dpToPx(36);
                            denyRLP.height = Branding.dpToPx(36);
                            ivDeny.setLayoutParams(denyRLP);

                            RelativeLayout.LayoutParams confirmRLP = (RelativeLayout.LayoutParams) ivConfirm.getLayoutParams();
                            confirmRLP.height = Branding.dpToPx(36);
                            confirmRLP.width = Branding.dpToPx(36);
                            ivConfirm.setLayoutParams(confirmRLP);
                        });
            }else{
                ivConfirm.setImageResource(isConfirmed
                        ? R.drawable.ic_activated_check
                        : R.drawable.ic_unactivated_check);
            }
            ivConfirm.setVisibility(View.VISIBLE);
            ivDeny.setVisibility(View.VISIBLE);
        }

        // With the flag on, the overlay is always hidden and an unconfirmed row is dimmed to 30%
        // alpha instead. With the flag off, the overlay alone marks an unconfirmed row, and alpha
        // is reset to 1 so a recycled dimmed row is restored.
        if (FeatureFlags.isEnabled("CG11-8-historyPCheckinButtonsUx")) {
            if (!isConfirmed) {
                rlViewOverlay.setVisibility(View.GONE);
                ivIcon.setAlpha(.3f);
                tvVenueName.setAlpha(.3f);
                tvVenueCategory.setAlpha(.3f);
            } else {
                rlViewOverlay.setVisibility(View.GONE);
                ivIcon.setAlpha(1f);
                tvVenueName.setAlpha(1f);
                tvVenueCategory.setAlpha(1f);
            }
        } else {
            rlViewOverlay.setVisibility(isConfirmed ? View.GONE : View.VISIBLE);
            ivIcon.setAlpha(1f);
            tvVenueName.setAlpha(1f);
            tvVenueCategory.setAlpha(1f);
        }
    }

    private void updateIcon(boolean isConfirmed) {
        // The placeholder is set first so a venue without a category image never shows a stale
        // icon from a recycled row.
        ivIcon.setImageResource(R.drawable.category_none);
        Category primaryCategory = currentVenue.getPrimaryCategory();
        Photo icon = primaryCategory == null
                ? null
                : primaryCategory.getImage();
        if (icon != null) {
            Glide.with(getContext())
                    .load(icon)
                    .placeholder(R.drawable.category_none)
                    .dontAnimate()
                    .into(ivIcon);
        }
        // The tint is applied whether or not an image was loaded: dark grey when confirmed, medium
        // grey otherwise.
        ImageLoaderUtils.tint(getContext(),
                isConfirmed ? R.color.batman_dark_grey : R.color.batman_medium_grey,
                ivIcon);
    }

    private void updateNameAndContext(boolean isConfirmed) {
        tvVenueName.setText(currentVenue.getName());
        tvVenueName.setTextColor(isConfirmed
                ? confirmedTextColor
                : unconfirmedTextColor);
        // An unconfirmed checkin prefers its own context line as one text with the separator and
        // neighborhood hidden; a confirmed one, or one without a context line, uses
        // updateContextLine.
        if (isConfirmed) {
            updateContextLine();
        } else {
            if (currentCheckin != null && currentCheckin.getContextLine() != null) {
                tvVenueCategory.setText(currentCheckin.getContextLine().getText());
                tvInterpunct.setVisibility(View.GONE);
                tvVenueNeighborhood.setVisibility(View.GONE);
            } else {
                updateContextLine();
            }
        }
    }

    private void updateRatingBlock(boolean isConfirmed) {
        // The block is shown only for confirmed rows; an unconfirmed row hides it.
        boolean rateVisible = !isConfirmed;
        if (rateVisible) {
            rlRateTipBlock.setVisibility(GONE);
        } else {
            rlRateTipBlock.setVisibility(VISIBLE);

            Venue.RateOption existingRating = currentVenue.getVenueRating();
            // Leaves the rating and tip icons visible and the rate button hidden.
            setRateButtonsVisible(false);
            Drawable rating;
            // LIKED, DISLIKED and MEH each have their own icon; any other rating, such as UNKNOWN,
            // gets the generic rate icon.
            switch (existingRating) {
                case LIKED:
                    rating = ContextCompat.getDrawable(getContext(), R.drawable.ic_venue_action_rate_like);
                    break;
                case DISLIKED:
                    rating = ContextCompat.getDrawable(getContext(), R.drawable.ic_venue_action_rate_dislike);
                    break;
                case MEH:
                    rating = ContextCompat.getDrawable(getContext(), R.drawable.ic_venue_action_rate_meh);
                    break;
                default:
                    rating = ContextCompat.getDrawable(getContext(), R.drawable.ic_venue_action_rate);
            }

            ivRating.setImageDrawable(rating);
            if (FeatureFlags.isEnabled("CG11-8-historyPCheckinButtonsUx")) {
                RelativeLayout.LayoutParams ivRatingRLP = (RelativeLayout.LayoutParams) ivRating.getLayoutParams();
                ivRatingRLP.rightMargin = Branding.dpToPx(12);
                ivRating.setLayoutParams(ivRatingRLP);
            }

            Drawable tip = ContextCompat.getDrawable(getContext(), R.drawable.ic_venue_action_tip);
            // The tip icon is tinted medium grey unless the user has tipped here or has a self
            // tip, in which case it is blue.
            if (!currentVenue.hasTipped() && !currentVenue.hasSelfTip()) {
                ImageLoaderUtils.tint(getContext(), R.color.batman_medium_grey, tip);
                ivTip.setBackgroundResource(R.drawable.circle_gray_outline);
            } else {
                ImageLoaderUtils.tint(getContext(), R.color.batman_blue, tip);
                ivTip.setBackgroundResource(R.drawable.circle_gray_outline);
            }

            ivTip.setImageDrawable(tip);
        }
    }

    /**
     * The text rate button and the two icon buttons are never shown together: true shows only the
     * button, false shows only the icons.
     */
    private void setRateButtonsVisible(boolean visible) {
        if (visible) {
            btnRate.setVisibility(VISIBLE);
            ivRating.setVisibility(GONE);
            ivTip.setVisibility(GONE);
        } else {
            btnRate.setVisibility(GONE);
            ivRating.setVisibility(VISIBLE);
            ivTip.setVisibility(VISIBLE);
        }
    }

    private void updateContextLine() {

        // A confirmed context line replaces the category, separator and neighborhood with one
        // text.
        if (currentCheckin.getConfirmedContextLine() != null) {
            tvVenueCategory.setText(currentCheckin.getConfirmedContextLine().getText());
            tvInterpunct.setVisibility(GONE);
            tvVenueNeighborhood.setVisibility(GONE);
             } else {
            updateLocationAndCategory();
        }

    }

    /**
     * Missing or empty values become empty strings rather than hiding views; the separator and
     * neighborhood are always made visible on this path, even when both texts are empty.
     */
    private void updateLocationAndCategory() {
        boolean hasNeighborhood = currentVenue.getLocation() != null
                && !TextUtils.isEmpty(currentVenue.getLocation().getContextLine());
        if (hasNeighborhood) {
            tvVenueNeighborhood.setText(currentVenue.getLocation().getContextLine().trim());
        } else {
            tvVenueNeighborhood.setText("");
        }

        boolean hasCategory = currentVenue.getPrimaryCategory() != null
                && !TextUtils.isEmpty(currentVenue.getPrimaryCategory().getName());
        if (hasCategory) {
            tvVenueCategory.setText(currentVenue.getPrimaryCategory().getName().trim());
        } else {
            tvVenueCategory.setText("");
        }

        tvInterpunct.setVisibility(VISIBLE);
        tvVenueNeighborhood.setVisibility(VISIBLE);
    }

    /**
     * An empty prompt text hides the label instead of showing a blank line. With the inline tip
     * prompt, the rate button is relabelled "skip" and replaces the icons; rateClickListener
     * recognises that label to close the prompt.
     */
    void showRatingPrompt() {
        String promptString = getRatingPromptText();
        if (!TextUtils.isEmpty(promptString)) {
            tvRatingLabel.setVisibility(VISIBLE);
            tvRatingLabel.setText(promptString);
        } else {
            tvRatingLabel.setVisibility(GONE);
        }

        showRatingContainer();

        if (currentCheckin.getShouldShowInlineTipPrompt()) {
            btnRate.setText(R.string.skip);
            setRateButtonsVisible(true);
        }
        tvRatingSkip.setOnClickListener(v -> hideRatingContainer());
    }

    /**
     * The callback receives the venue's rating as read from currentVenue, while the rating event's
     * label comes from the option that was tapped.
     */
    private void onRateSelected(Venue.RateOption rateOption) {
        callbacks.onRateChosen(currentCheckin, currentVenue.getVenueRating());
        ActionLogger.get()
                .log(ActionFactory.History.venueRated(currentVenue.getId(),
                        currentVenue.getVenueRating()));
        ActionLogger.getInstance().log(VenueEventFactory.ratingEvent(currentVenue.getId(),
                currentVenue.getName(),
                currentVenue.getPrimaryCategory(),
                rateLabels.get(rateOption)));

        // A passive checkin hides the rate-and-tip block here; a non-passive one redraws it with
        // the new rating icon.
        updateRatingBlock(!currentCheckin.isPassive());

        // A tip prompt follows only for a non-passive checkin with the inline tip prompt and a
        // real rating. Otherwise the container closes after 350 ms for LIKED and 200 ms for
        // anything else, e.g. MEH on a passive checkin closes it after 200 ms.
        if (!currentCheckin.isPassive()
                && currentCheckin.getShouldShowInlineTipPrompt()
                && !Venue.RateOption.UNKNOWN.equals(rateOption)) {
            showTipPrompt();
        } else if (Venue.RateOption.LIKED.equals(rateOption)) {
            if (rlViewContainer != null) {
                rlViewContainer.postDelayed(() -> hideRatingContainer(), 350);
            }
        } else {
            if (rlViewContainer != null) {
                rlViewContainer.postDelayed(() -> hideRatingContainer(), 200);
            }
        }
    }

    void showRatingContainer() {
        // A fresh LayoutTransition animates the container while it opens; hideRatingContainer
        // removes it again.
        rlViewContainer.setLayoutTransition(new LayoutTransition());
        rlRatingContainer.setVisibility(View.VISIBLE);
        vDivider.setVisibility(View.VISIBLE);
    }

    void hideRatingContainer() {
        // Undoes the "skip" relabelling from showRatingPrompt so the next tap on the rate button
        // opens the prompt again.
        if (currentCheckin.getShouldShowInlineTipPrompt()) {
            btnRate.setText(R.string.history_rate_button);
            setRateButtonsVisible(false);
        }

        // This may run delayed, after the views are no longer bound.
        if (rlViewContainer != null && rlRatingContainer != null && vDivider != null) {
            rlViewContainer.setLayoutTransition(null);
            rlRatingContainer.setVisibility(View.GONE);
            rlTipContainer.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
    }

    void showTipPrompt() {
        // The rate button (labelled "skip" when the inline tip prompt is on) stays available so
        // the user can close the tip prompt.
        setRateButtonsVisible(true);
        User currentUser = CurrentUserHolder.get().getUser();

        // The tip container takes the place of the rating container and divider rather than
        // appearing below them.
        rlRatingContainer.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        rlTipContainer.setVisibility(View.VISIBLE);

        uivUser.setUser(currentUser);

        // The button label is formatted with the current user's first name; this needs a signed-in
        // user, because currentUser is dereferenced directly.
        String testStr = getContext().getString(R.string.history_write_tip_button, currentUser.getFirstname());
        btnWriteTip.setText(testStr);

        // Uses the venue's own tip hint when present, otherwise the default hint string.
        String hintStr = ((currentCheckin.getVenue().getTipHint() != null) ? currentCheckin.getVenue().getTipHint()
                : getContext().getString(R.string.history_tip_hint));
        tvTipHint.setText(hintStr);
        btnRate.setVisibility(View.VISIBLE);
    }

    private void startConfirmAnimation(Checkin checkin) {
        // A tap while the animation is running is ignored, so repeated taps cannot restart it or
        // stack listeners. Each new start replaces the listener, so its end handler acts on the
        // checkin passed in this time.
        if (!fadeAnimation.hasStarted() || fadeAnimation.hasEnded()) {
            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onConfirmAnimationEnd(checkin);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Set before the animation starts so that markAsCheckin's redraw at the end keeps the
            // buttons visible until they are hidden explicitly below.
            confirmPending = true;
            ivConfirm.startAnimation(fadeAnimation);
            ivIcon.startAnimation(fadeAnimation);
            llVenueMetadata.startAnimation(fadeAnimation);
        }
    }

    private void onConfirmAnimationEnd(Checkin checkin) {
        // Only a passive checkin is converted and redrawn as confirmed; a non-passive one keeps
        // its state.
        markAsCheckin();
        // The prompt is opened only if it is not already visible, so calling showRatingPrompt
        // again cannot reset an open prompt.
        if (checkin.getShouldShowInlineTipPrompt() && rlRatingContainer.getVisibility()
                != View.VISIBLE) {
            showRatingPrompt();
        }
        ivConfirm.setVisibility(View.GONE);
        ivDeny.setVisibility(View.GONE);
        // Shows the rate-and-tip block even when markAsCheckin made no change.
        updateRatingBlock(true);
    }

    private void bindCallbacks(ClickCallbacks callbacks) {
        // With null callbacks no listeners are set, and any set earlier stay attached.
        if (callbacks != null) {
            final Checkin data = currentCheckin;
            // The callback is notified first and the local animation then starts; its end updates
            // this view.
            OnClickListener confirmClickListener = v -> {
                callbacks.onConfirmClick(data);
                startConfirmAnimation(data);
            };
            OnClickListener metadataClickListener = v -> callbacks.onMetadataClick(data);
            // Returning true consumes the long press, so no click follows it.
            OnLongClickListener metadataLongClickListener = v -> {
                callbacks.onMetadataLongClick(data);
                return true;
            };
            // The metadata block and the whole container share the same click and long-click
            // handlers, so a tap anywhere on the row outside the buttons reports a metadata click.
            llVenueMetadata.setOnClickListener(metadataClickListener);
            llVenueMetadata.setOnLongClickListener(metadataLongClickListener);
            ivConfirm.setOnClickListener(confirmClickListener);
            this.rlViewContainer.setOnClickListener(metadataClickListener);
            this.rlViewContainer.setOnLongClickListener(metadataLongClickListener);
            this.ivDeny.setOnClickListener(v -> callbacks.onDenyClick(ivDeny, data));

            this.btnRate.setOnClickListener(rateClickListener);
            this.ivRating.setOnClickListener(rateClickListener);

            OnClickListener clickTipListener = v -> {
                callbacks.onTipClick(v, data);
                // The tip click is logged with an extra source detail when the checkin uses the
                // inline tip prompt. The venue id is read at click time, while the callback gets
                // the checkin captured at binding.
                Action action = currentCheckin.getShouldShowInlineTipPrompt()
                        ? ActionFactory.detail(ActionFactory.History.tipButtonClick(currentVenue.getId()),
                        "source", "batman-history-tip-prompt-inline")
                        : ActionFactory.History.tipButtonClick(currentVenue.getId());
                ActionLogger.get()
                        .log(action);
            };
            this.btnWriteTip.setOnClickListener(clickTipListener);
            this.ivTip.setOnClickListener(clickTipListener);
        }
    }


    /**
     * Initialised with the other instance fields before the constructor body runs, so it already
     * exists when bindCallbacks attaches it.
     */
    final OnClickListener rateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A "skip" button hides the rating prompt; otherwise the prompt is shown.
            if (v instanceof Button && getResources().getString(R.string.skip)
                    .equals(((Button) v).getText())) {
                setRateButtonsVisible(false);
                hideRatingContainer();
            } else {
                showRatingPrompt();
                ActionLogger.get()
                        .log(ActionFactory.History.rateButtonClick(currentVenue.getId()));
            }
        }
    };

    /**
     * Changing the type to "checkin" makes isPassive false from then on, so later ratings on this
     * row follow the non-passive path in onRateSelected.
     */
    void markAsCheckin() {
        if (this.currentCheckin.isPassive()) {
            this.currentCheckin.setType("checkin");
            updateVisibility(true);
        }
    }

    /**
     * Returns an empty string when there is no checkin, no venue or no venue name; otherwise it
     * fills the venue name into the prompt template.
     */
    private String getRatingPromptText() {
        if (this.currentCheckin == null || this.currentCheckin.getVenue() == null) {
            return "";
        }
        final String venueName = this.currentCheckin.getVenue().getName();
        if (!TextUtils.isEmpty(venueName)) {
            return String.format(getContext().getString(R.string.history_rating_prompt), venueName);
        } else {
            return "";
        }
    }

}
