/*
 * Shows one venue from a rating upsell: its photo, category icon, name and neighborhood, and three
 * rating buttons (like, meh, dislike) drawn as a mutually exclusive choice. setUpsell fills the
 * views from the upsell's venue, paints the buttons from the venue's current rating, and attaches
 * click handlers that capture that venue and upsell. A rating tap resolves the new option,
 * repaints the buttons and passes the option to the listener. The rate-more link passes the upsell
 * to the listener instead. The selected and unselected label colors come from color resources
 * bound at construction.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.ixtaren.lib.types.Venue;

public class TopPicksUpsellRatingView extends LinearLayout {
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;

    @BindView(R.id.tvRateMore)
    TextView tvRateMore;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvVenueNeighborhood)
    TextView tvVenueNeighborhood;

    @BindView(R.id.tvVenueCategory)
    TextView tvVenueCategory;

    @BindView(R.id.ivCategory)
    ImageView ivCategory;

    @BindView(R.id.vLikeContainer)
    View vLikeContainer;

    @BindView(R.id.ivLike)
    ImageView ivLike;

    @BindView(R.id.tvLike)
    TextView tvLike;

    @BindView(R.id.vMehContainer)
    View vMehContainer;

    @BindView(R.id.ivMeh)
    ImageView ivMeh;

    @BindView(R.id.tvMeh)
    TextView tvMeh;

    @BindView(R.id.vDislikeContainer)
    View vDislikeContainer;

    @BindView(R.id.ivDislike)
    ImageView ivDislike;

    @BindView(R.id.tvDislike)
    TextView tvDislike;

    @BindColor(R.color.selected_color)
    int selectedColor;

    @BindColor(R.color.unselected_color)
    int unselectedColor;

    /**
     * May stay null; each handler then only repaints and reports nothing.
     */
    private TopPicksUpsellContainerView.UpsellListener listener;

    public TopPicksUpsellRatingView(Context context) {
        this(context, null);
    }

    public TopPicksUpsellRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksUpsellRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130903517, this);
        ButterKnife.bind(this);
    }

    public int getIconId() {
        return 2130838420;
    }

    public void setListener(TopPicksUpsellContainerView.UpsellListener listener) {
        this.listener = listener;
    }

    public void setUpsell(final TopPicksUpsell upsell) {
        // setOnClickListener replaces the previous listener, so calling setUpsell again rebinds
        // every button to the new venue and upsell.
        tvRateMore.setOnClickListener(view -> onRateMoreClick(upsell, view));
        Venue venue = upsell.getVenue();
        updateRatingViews(venue.getVenueRating());
        // The placeholder resource is shown until Glide has loaded the photo.
        Glide.with(getContext()).load(upsell.getPhoto()).placeholder(2130838451).into(ivPhoto);
        // The icon is loaded only when both the category and its image exist; otherwise ivCategory
        // keeps whatever image it had before.
        if (venue.getPrimaryCategory() != null && venue.getPrimaryCategory().getImage() != null) {
            Glide.with(getContext()).load(venue.getPrimaryCategory().getImage()).placeholder(2130837757).into(ivCategory);
        }
        tvTitle.setText(getResources().getString(2131297219, venue.getName()));
        // Neighborhood and category are set to an empty string when missing, so a reused view
        // never keeps the text of an earlier venue.
        if (venue.getLocation() != null && !TextUtils.isEmpty(venue.getLocation().getContextLine())) {
            tvVenueNeighborhood.setText(venue.getLocation().getContextLine().trim());
        } else {
            tvVenueNeighborhood.setText("");
        }
        if (venue.getPrimaryCategory() != null && !TextUtils.isEmpty(venue.getPrimaryCategory().getName())) {
            tvVenueCategory.setText(venue.getPrimaryCategory().getName().trim());
        } else {
            tvVenueCategory.setText("");
        }

        vLikeContainer.setOnClickListener(view -> onLikeClick(venue, upsell, view));
        vMehContainer.setOnClickListener(view -> onMehClick(venue, upsell, view));
        vDislikeContainer.setOnClickListener(view -> onDislikeClick(venue, upsell, view));
    }

    void onRateMoreClick(final TopPicksUpsell upsell, View view) {
        if (listener != null) {
            listener.onSignupSuccess(upsell);
        }
    }

    void onLikeClick(Venue venue, TopPicksUpsell upsell, View view) {
        Venue.RateOption option = resolveRateOption(venue, Venue.RateOption.LIKED);
        updateRatingViews(option);
        if (listener != null) {
            listener.onRateVenue(upsell, venue, option);
        }
    }

    void onMehClick(Venue venue, TopPicksUpsell upsell, View view) {
        Venue.RateOption option = resolveRateOption(venue, Venue.RateOption.MEH);
        updateRatingViews(option);
        if (listener != null) {
            listener.onRateVenue(upsell, venue, option);
        }
    }

    void onDislikeClick(Venue venue, TopPicksUpsell upsell, View view) {
        Venue.RateOption option = resolveRateOption(venue, Venue.RateOption.DISLIKED);
        updateRatingViews(option);
        if (listener != null) {
            listener.onRateVenue(upsell, venue, option);
        }
    }

    // Choosing the venue's current rating again clears it.
    private Venue.RateOption resolveRateOption(Venue venue, Venue.RateOption option) {
        // Example: with the venue rated LIKED, tapping Like gives UNKNOWN and clears all three
        // buttons, while tapping Meh gives MEH. The comparison always reads the rating stored on
        // the venue, which nothing in this class writes.
        boolean selected = venue.getVenueRating() != option;
        return selected ? option : Venue.RateOption.UNKNOWN;
    }

    private void updateRatingViews(Venue.RateOption rateOption) {
        // The constants sit on the left of equals, so a null option falls through to the last
        // branch and deselects all three buttons, the same as UNKNOWN.
        if (Venue.RateOption.DISLIKED.equals(rateOption)) {
            selectRating(vDislikeContainer, ivDislike, tvDislike, 2131689510);
            deselectRating(vLikeContainer, ivLike, tvLike);
            deselectRating(vMehContainer, ivMeh, tvMeh);
        } else if (Venue.RateOption.MEH.equals(rateOption)) {
            selectRating(vMehContainer, ivMeh, tvMeh, R.color.batman_medium_grey);
            deselectRating(vLikeContainer, ivLike, tvLike);
            deselectRating(vDislikeContainer, ivDislike, tvDislike);
        } else if (Venue.RateOption.LIKED.equals(rateOption)) {
            selectRating(vLikeContainer, ivLike, tvLike, 2131689521);
            deselectRating(vMehContainer, ivMeh, tvMeh);
            deselectRating(vDislikeContainer, ivDislike, tvDislike);
        } else {
            deselectRating(vLikeContainer, ivLike, tvLike);
            deselectRating(vMehContainer, ivMeh, tvMeh);
            deselectRating(vDislikeContainer, ivDislike, tvDislike);
        }
    }

    /**
     * Only the tint differs between the three buttons; the background drawable and label color are
     * the same for whichever button is selected.
     */
    private void selectRating(View containerView, ImageView iconView, TextView labelView, int tintColorId) {
        ImageLoaderUtils.tintImageView(getContext(), tintColorId, iconView);
        containerView.setBackgroundResource(2130837731);
        labelView.setTextColor(selectedColor);
    }

    private void deselectRating(View containerView, ImageView iconView, TextView labelView) {
        // Every unselected button gets the same tint, background and label color, whatever rating
        // it stands for.
        ImageLoaderUtils.tintImageView(getContext(), 2131689797, iconView);
        containerView.setBackgroundResource(2130837709);
        labelView.setTextColor(unselectedColor);
    }
}
