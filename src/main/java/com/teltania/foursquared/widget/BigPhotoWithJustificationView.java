/*
 * Renders a top-pick card for one venue from a TopPickItem. bind fills in the name, category,
 * neighbourhood, rating, liked mark, photo, first justification, save button and optional ribbon,
 * and routes clicks to an ActionListener. While attached to a window, the view listens on the
 * shared EventBus for Venue objects; when one equals the shown venue, it rebinds with the stored
 * item and listener. The ribbon can slide in with a delayed overshoot animation that starts once
 * the ribbon text is laid out. The layout must supply bpImageHeight and bpVenueNameTextSize, or
 * construction fails.
 */
package com.teltania.foursquared.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.VenueUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Top pick card for a venue: a large photo, venue details, a justification, a save button and an
 * optional ribbon.
 */
public class BigPhotoWithJustificationView extends FrameLayout {


    @BindView(R.id.ivVenue)
    ImageView ivVenue;
    @BindView(R.id.tvLiked)
    TextView tvLiked;
    @BindView(R.id.tvVenueName)
    TextView tvVenueName;
    @BindView(R.id.tvCanonicalName)
    TextView tvCanonicalName;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.tvNeighborhood)
    TextView tvNeighborhood;
    @BindView(R.id.vSeparator)
    View vSeparator;
    @BindView(R.id.tvJustification)
    StyledTextViewWithSpans tvJustification;
    @BindView(R.id.vwFacePile)
    FacePileView vwFacePile;
    @BindView(R.id.ivVenueRating)
    SquircleImageView ivVenueRating;
    @BindView(R.id.tvProminentActionButton)
    TextView tvProminentActionButton;
    @BindView(R.id.tvRegularActionButton)
    TextView tvRegularActionButton;
    @BindView(R.id.ivOverflow)
    View ivOverflow;
    @BindView(R.id.tvGuideNumPlaces)
    TextView tvGuideNumPlaces;
    @BindView(R.id.tvGuideAuthor)
    TextView tvGuideAuthor;
    @BindView(R.id.uivGuideAuthor)
    UserImageView uivGuideAuthor;
    @BindView(R.id.ivRibbonFolded)
    ImageView ivRibbonFolded;
    @BindView(R.id.ivRibbonEnd)
    ImageView ivRibbonEnd;
    @BindView(R.id.tvRibbon)
    TextView tvRibbon;

    /**
     * Non-null only between onAttachedToWindow and onDetachedFromWindow.
     */
    private Subscription subscription;
    /**
     * The last bound item and listener, kept so that venueUpdateAction can rebind with them.
     */
    private TopPickItem topPickItem;
    private ActionListener actionListener;

    public BigPhotoWithJustificationView(Context context) {
        this(context, null);
    }

    public BigPhotoWithJustificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigPhotoWithJustificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.BigPhotoWithJustificationView, 0, 0);
        int imageHeight;
        int venueNameTextSize;
        try {
            // -1 is the "missing" default; a layout that omits either attribute makes the
            // constructor throw IllegalArgumentException, and the finally block still recycles the
            // TypedArray.
            imageHeight = ta.getDimensionPixelSize(
                    R.styleable.BigPhotoWithJustificationView_bpImageHeight, -1);
            if (imageHeight == -1) {
                throw new IllegalArgumentException(
                        "bpImageHeight parameter in layout is required.");
            }
            venueNameTextSize = ta.getDimensionPixelSize(
                    R.styleable.BigPhotoWithJustificationView_bpVenueNameTextSize, -1);
            if (venueNameTextSize == -1) {
                throw new IllegalArgumentException(
                        "bpVenueNameTextSize parameter in layout is required.");
            }
        } finally {
            ta.recycle();
        }

        inflate(context, R.layout.big_photo_with_justification_view, this);
        ButterKnife.bind(this);
        // The image height from the attribute is applied through new RelativeLayout params with
        // full width, replacing ivVenue's params from the layout.
        ViewGroup.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        imageHeight);
        ivVenue.setLayoutParams(params);

        // getDimensionPixelSize already converted the size to pixels, so it is set in px; the
        // default sp unit would scale it a second time.
        tvVenueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueNameTextSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any existing subscription is dropped first, so a repeated attach cannot leave two live
        // subscriptions that each rebind the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Events are moved to the main thread because the action updates views.
        subscription =
                EventBus.getInstance().observe(Venue.class).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(venueUpdateAction);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

    }

    /**
     * The item's venue is replaced before rebinding so that bind reads the new data. animateRibbon
     * is false, so a data refresh never replays the ribbon animation.
     */
    private final Action1<Venue> venueUpdateAction = venue -> {
        if (topPickItem != null) {
            Venue venueInItem = topPickItem.getVenue();
            if (venueInItem != null && venue.equals(venueInItem)) {
                topPickItem.setVenue(venue);
                bind(topPickItem, actionListener, false);
            }
        }
    };

    public void bind(TopPickItem topPickItem, ActionListener listener, boolean animateRibbon) {
        this.topPickItem = topPickItem;
        this.actionListener = listener;

        // A null type throws NullPointerException here; any type other than the two constants
        // reaches the IllegalArgumentException at the end.
        final String finalType = topPickItem.getType();
        if (finalType.equals(FACE_TYPE_VENUE) || finalType.equals(FACE_TYPE_HEADLINER_VENUE)) {
            final Venue venue = topPickItem.getVenue();
            // bindVenueInfo hides the ribbon and clears its text, so the ribbon block below must
            // run after it to show the ribbon again.
            bindVenueInfo(venue);
            bindActionButtons(venue, listener);
            loadPhoto(topPickItem.getPhoto());

            final VenueJustification justification = firstJustification(topPickItem);
            bindJustification(justification);

            // Only a justification marked forward is passed to onVenueClick; otherwise the click
            // passes null.
            final VenueJustification forwardJustification =
                    justification != null && justification.isForward() ? justification : null;
            final Map<String, List<String>> additionalParams = topPickItem.getAdditionalParams();
            setOnClickListener(
                    (v) -> listener.onVenueClick(venue, forwardJustification, additionalParams));
            // A long press acts like tapping the overflow button, using ivOverflow as the anchor,
            // and returns true to consume the event.
            setOnLongClickListener(v -> onOverflowLongClick(listener, v));
            ivOverflow.setVisibility(VISIBLE);
            ivOverflow.setOnClickListener(listener::onOverflowClick);

            if (!TextUtils.isEmpty(topPickItem.getRibbon())) {
                tvRibbon.setVisibility(View.VISIBLE);
                tvRibbon.setText(topPickItem.getRibbon());

                // With animation, the folded piece slides in and the ribbon end appears when the
                // slide settles; without it, the ribbon end is shown at once.
                if (animateRibbon) {
                    showFoldedRibbon();
                } else {
                    ivRibbonEnd.setVisibility(View.VISIBLE);
                }
            } else {
                tvRibbon.setVisibility(View.GONE);
                ivRibbonEnd.setVisibility(View.GONE);
                tvRibbon.setText("");
            }

        } else {
            throw new IllegalArgumentException("Only " + FACE_TYPE_VENUE
                    + " & headliner_venue types allowed here");
        }
    }

    boolean onOverflowLongClick(ActionListener listener, View v) {
        listener.onOverflowClick(ivOverflow);
        return true;
    }

    private void showFoldedRibbon() {
        ivRibbonEnd.setVisibility(View.GONE);
        ivRibbonFolded.setVisibility(View.VISIBLE);

        // The animation needs the width of tvRibbon, so it starts once tvRibbon is laid out.
        DimensionUtil.observeLayout(tvRibbon).subscribe(this::animateRibbon);
    }

    /**
     * Uses tvRibbon's laid-out width. For a width of 120 px, the folded piece and the text both
     * start at -120 and slide to 0 over 400 ms after a 750 ms delay.
     */
    void animateRibbon(View v) {
        // Initial position of the ribbon is set to the off-screen left position outside parent
        // container
        ivRibbonFolded.setTranslationX(-tvRibbon.getWidth());
        tvRibbon.setTranslationX(-tvRibbon.getWidth());

        // Slide the folded ribbon in; it is hidden once tvRibbon is in position
        ivRibbonFolded.animate().translationX(0)
                .setDuration(400)
                .setStartDelay(750)
                .setInterpolator(new OvershootInterpolator(1))
                .start();

        // Slide the ribbon text in with the same delay:
        final ObjectAnimator ribbonAnimator = ObjectAnimator.ofFloat(tvRibbon, "translationX",
                -tvRibbon.getWidth(), 0)
                .setDuration(400);
        ribbonAnimator.setInterpolator(new OvershootInterpolator(1));
        ribbonAnimator.setStartDelay(750);

        ribbonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float previousFraction = 0;
            // If the fraction rises to 1.04 and the next frame reports 1.01, then 1.01 is below
            // the previous value and |1.01 - 1| = 0.01 < 0.015, so the swap happens. Later frames
            // that still meet the condition just set the same visibilities again.
            private float threshold = 0.015f;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // A fraction very close to 1 that is smaller than the previous one means the
                // overshoot is settling at the end, so swap the folded ribbon for the ribbon end.
                if (valueAnimator.getAnimatedFraction() < previousFraction && Math.abs(valueAnimator.getAnimatedFraction() - 1) < threshold) {
                    ivRibbonEnd.setVisibility(View.VISIBLE);
                    ivRibbonFolded.setVisibility(View.GONE);
                } else {
                    previousFraction = valueAnimator.getAnimatedFraction();
                }
            }
        });

        ribbonAnimator.start();

    }

    private void bindVenueInfo(Venue venue) {
        // The guide widgets are always hidden, because this card binds only venue types.
        tvGuideNumPlaces.setVisibility(View.GONE);
        uivGuideAuthor.setVisibility(View.GONE);
        tvGuideAuthor.setVisibility(View.GONE);

        tvVenueName.setText(venue.getName());

        AddressFormatter.bindCanonicalName(tvCanonicalName, venue);

        Category category = venue.getPrimaryCategory();
        // A missing primary category shows as empty text; getLocation must be non-null, because it
        // is dereferenced directly.
        final String categoryName = category == null ? "" : category.getName();
        final String neighborhood = venue.getLocation().getContextLine();

        tvCategory.setText(categoryName);
        tvCategory.setVisibility(View.VISIBLE);

        tvNeighborhood.setText(neighborhood);
        tvNeighborhood.setVisibility(View.VISIBLE);
        vSeparator.setVisibility(View.VISIBLE);


        // The rating badge is shown only for a rating above zero; zero or below hides it.
        if (venue.getRating() > 0) {
            AddressFormatter.bindRating(getContext(), venue, ivVenueRating, 1f);
            ivVenueRating.setVisibility(View.VISIBLE);
        } else {
            ivVenueRating.setVisibility(View.GONE);
        }

        final Venue.RateOption venueRating = venue.getVenueRating();
        // The liked label appears only for the LIKED option; null and every other option hide it.
        if (venueRating != null && venueRating == Venue.RateOption.LIKED) {
            tvLiked.setVisibility(View.VISIBLE);
        } else {
            tvLiked.setVisibility(View.GONE);
        }

        tvRibbon.setVisibility(View.GONE);
        ivRibbonEnd.setVisibility(View.GONE);
        tvRibbon.setText("");
    }

    private void loadPhoto(Photo photo) {
        if (photo != null) {
            Glide.with(getContext()).load(photo).placeholder(com.ixtaren.common.R.color.batman_medium_grey)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivVenue);
        }
    }

    private void bindActionButtons(final Venue venue, ActionListener actionListener) {
        // The saved state is read once and captured by the click lambda, so a click reports the
        // state at bind time until an EventBus update rebinds the card.
        final boolean isAlreadySaved = VenueUtils.isSaved(venue);

        TextView action;
        int actionTextResId;

        // The feature flag picks which of the two buttons is visible and its default label; the
        // other button is hidden.
        if (FeatureFlags.isEnabled("topPicksLargerSaveButton")) {
            actionTextResId = R.string.tile_view_venue_to_now;
            action = tvProminentActionButton;
            tvProminentActionButton.setVisibility(View.VISIBLE);
            tvRegularActionButton.setVisibility(View.GONE);
        } else {
            actionTextResId = R.string.badged_generic_to_do;
            action = tvRegularActionButton;
            tvRegularActionButton.setVisibility(View.VISIBLE);
            tvProminentActionButton.setVisibility(View.GONE);
        }

        // The saved label replaces whichever default label was picked above.
        if (isAlreadySaved) {
            actionTextResId = R.string.venue_profile__btn_saved;
        }

        // Both states set the same drawable; setSelected is what carries the saved state to the
        // button.
        action.setSelected(isAlreadySaved);
        action.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmarks_36_saved_white_select, 0, 0, 0);
        action.setText(actionTextResId);
        action.setOnClickListener((v) -> {
            actionListener.onSaveClick(venue, isAlreadySaved);
        });
    }

    private void bindJustification(VenueJustification justification) {
        // A null justification hides the face pile and clears the text, so no stale content from a
        // recycled view stays visible.
        if (justification == null) {
            vwFacePile.setVisibility(View.GONE);
            tvJustification.setText("");
        } else {
            Group<FacePile> users = justification.getUsers();

            // The face pile is shown only for a non-null, non-empty users group.
            if (users != null && !users.isEmpty()) {
                vwFacePile.setGroupForPhotos(users);
                vwFacePile.setVisibility(View.VISIBLE);
            } else {
                vwFacePile.setVisibility(View.GONE);
            }

            tvJustification.setTextAndEntities(justification.getText(), justification.getEntities(),
                    EntitySpanFactory.create());
        }
    }

    private static final String FACE_TYPE_VENUE =
            "venue";
    private static final String FACE_TYPE_HEADLINER_VENUE =
            "headlinerVenue";

    /**
     * Returns the first justification, or null for a null item or a null or empty list.
     */
    private static VenueJustification firstJustification(TopPickItem item) {
        VenueJustification justification = null;
        if (item != null) {
            ArrayList<VenueJustification> justifications = item.getJustifications();
            if (justifications != null && !justifications.isEmpty()) {
                justification = justifications.get(0);
            }
        }
        return justification;
    }

    public interface ActionListener {
        void onVenueClick(Venue venue, VenueJustification justification,
                Map<String, List<String>> additionalParams);

        void onSaveClick(Venue venue, boolean isAlreadySaved);

        void onOverflowClick(View anchor);
    }
}
