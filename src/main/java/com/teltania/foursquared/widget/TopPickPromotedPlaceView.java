/*
 * Renders one promoted top-pick item as a list card in one of two layouts, chosen by the
 * experiment flag, and forwards clicks, save taps and impressions to a listener. bind stores the
 * item, flag, listener and context in fields, hides every child through resetViews, then shows
 * only what the chosen layout and the item need: the thumbnail, the venue rows and the
 * justification text. While attached to a window, the view receives Venue events from the event
 * bus on the main thread. An event equal to the shown venue is written into the item, and bind is
 * rerun with the stored fields. Events that arrive before any bind are ignored.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.TextSpanUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class TopPickPromotedPlaceView extends ImpressionFrameLayout {

    /**
     * Callbacks the view fires. onItemClicked, onItemImpression and onSaveClicked call the
     * listener without a null check, so bind must be given a non-null listener.
     */
    public interface TopPickPromotedPlaceListener {
        void onPromotedPlaceClicked(TopPickItem topPickItem);

        /**
         * Receives the item field as it is at click time, together with the venue captured when
         * the save button was last bound.
         */
        void onPromotedPlaceSaveClicked(TopPickItem topPickItem, Venue venue);

        void onPromotedPlaceImpression(TopPickItem topPickItem);
    }

    /**
     * These four fields hold the last arguments passed to bind, so onVenueUpdated can rerun it
     * with the same mode, listener and context.
     */
    private boolean experimentMode;
    private TopPickItem item;
    private TopPickPromotedPlaceListener listener;
    /**
     * Used by loadThumbnail, bindExperimentVenue, bindVenue and bindTipText instead of
     * getContext(), so it stays null until bind runs.
     */
    private Context context;

    /**
     * Non-null only between onAttachedToWindow and onDetachedFromWindow.
     */
    private Subscription subscription;

    /**
     * Experiment-layout children, shown only when bind runs with experimentMode true.
     */
    @BindView(R.id.ivExperimentVenueThumbnail) ImageView ivExperimentVenueThumbnail;
    @BindView(R.id.tvExperimentVenueName) TextView tvExperimentVenueName;
    @BindView(R.id.tvExperimentVenueCategory) TextView tvExperimentVenueCategory;
    @BindView(R.id.tvExperimentVenuePrice) TextView tvExperimentVenuePrice;
    @BindView(R.id.tvExperimentVenueLocation) TextView tvExperimentVenueLocation;
    @BindView(R.id.tvExperimentSaveButton) TextView tvExperimentSaveButton;
    @BindView(R.id.tvExperimentTipText) StyledTextViewWithSpans tvExperimentTipText;

    /**
     * vVenueInfo is shown in both modes whenever the item has a venue. The rest of this group
     * belongs to the normal layout, except ivExperimentOverflowIcon.
     */
    @BindView(R.id.vVenueInfo) View vVenueInfo;
    @BindView(R.id.ivNormalVenueThumbnail) ImageView ivNormalVenueThumbnail;
    @BindView(R.id.tvPromotedPlaceVenueName) TextView tvPromotedPlaceVenueName;
    @BindView(R.id.ivVenueRating) SquircleImageView ivVenueRating;
    @BindView(R.id.tvVenueCategoryLocation) TextView tvVenueCategoryLocation;
    @BindView(R.id.tvTipText) StyledTextViewWithSpans tvTipText;
    @BindView(R.id.ivExperimentOverflowIcon) View ivExperimentOverflowIcon;
    @BindView(R.id.ivOverflow) View ivOverflow;

    public TopPickPromotedPlaceView(Context context) {
        this(context, null);
    }

    public TopPickPromotedPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame and binds the annotated fields. Every constructor ends
     * here, so the fields are set before bind can be called.
     */
    public TopPickPromotedPlaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context,
                R.layout.widget_top_pick_item_promoted_place,
                this);
        ButterKnife.bind(this);
    }

    /**
     * Venue events are only observed while the view is in a window. Any subscription left from an
     * earlier attach is unsubscribed before the field is replaced.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Every Venue posted to the bus arrives on the main thread, so onVenueUpdated can change
        // views directly.
        subscription = EventBus.getInstance().toObservable(Venue.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVenueUpdated);
    }

    /**
     * Redraws the card with an updated venue object. Events are dropped before bind, for items
     * without a venue, and for other venues. The match uses Venue.equals, so a new instance of the
     * shown venue counts as the same one. The new object replaces the item's venue, then bind
     * redraws with the stored mode, listener and context.
     */
    void onVenueUpdated(Venue venue) {
        if (item == null) {
            return;
        }
        Venue existingVenue = item.getVenue();

        if (existingVenue == null) {
            return;
        }

        // Only rebind when the updated venue is the one currently shown
        if (!venue.equals(existingVenue)) {
            return;
        }

        // This mutates the TopPickItem that was passed to bind, so the caller's reference also
        // sees the new venue.
        item.setVenue(venue);
        bind(context, item, experimentMode, listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (subscription != null) {
            subscription.unsubscribe();
            // Nulling the field marks the view as unsubscribed until the next attach creates a new
            // subscription.
            subscription = null;
        }
    }

    /**
     * Redraws the whole card and can be called again on a reused view, because resetViews first
     * hides every child and removes the click and impression listeners. Each call overwrites the
     * stored fields that later events and clicks use.
     */
    public void bind(Context context, TopPickItem item, boolean experimentMode,
            TopPickPromotedPlaceListener listener) {
        this.item = item;
        this.experimentMode = experimentMode;
        this.listener = listener;
        this.context = context;
        resetViews();

        // These lambdas capture this call's item, so clicks and impressions report the item bound
        // last.
        setOnClickListener(view -> onItemClicked(item, view));
        setOnImpressionListener(() -> onItemImpression(item));

        Venue venue = item.getVenue();
        Photo photo = item.getPhoto();
        // The item's own photo takes priority. Without it, the venue's photo is used, and with
        // neither, null is passed on. Example: item photo null and venue present gives
        // venue.getVenuePhoto().
        loadThumbnail(photo == null ? (venue == null ? null : venue.getVenuePhoto()) : photo,
                experimentMode);

        // Experiment mode uses the flat background drawable; the normal mode uses the regular
        // list-item background.
        if (experimentMode) {
            setBackgroundResource(R.drawable.bg_top_picks_normal_list_item_flat);
        } else {
            setBackgroundResource(R.drawable.bg_top_picks_normal_list_item);
        }

        // Venue rows and tip text are bound after resetViews has hidden everything. bindVenue does
        // nothing for a null venue, which leaves only the thumbnail and the tip visible.
        bindVenue(venue, experimentMode);
        bindTipText(item, experimentMode);
    }

    void onItemClicked(TopPickItem item, View v) {
        listener.onPromotedPlaceClicked(item);
    }

    void onItemImpression(TopPickItem item) {
        listener.onPromotedPlaceImpression(item);
    }

    /**
     * Hides the children of both layouts and removes the click and impression listeners, so bind
     * only needs to turn on what the current item and mode use.
     */
    private void resetViews() {
        vVenueInfo.setVisibility(View.GONE);
        ivNormalVenueThumbnail.setVisibility(View.GONE);
        tvPromotedPlaceVenueName.setVisibility(View.GONE);
        ivVenueRating.setVisibility(View.GONE);
        tvVenueCategoryLocation.setVisibility(View.GONE);
        tvTipText.setVisibility(View.GONE);
        ivOverflow.setVisibility(View.GONE);

        ivExperimentVenueThumbnail.setVisibility(View.GONE);
        tvExperimentVenueName.setVisibility(View.GONE);
        tvExperimentVenueCategory.setVisibility(View.GONE);
        tvExperimentVenuePrice.setVisibility(View.GONE);
        tvExperimentVenueLocation.setVisibility(View.GONE);
        tvExperimentSaveButton.setVisibility(View.GONE);
        tvExperimentTipText.setVisibility(View.GONE);
        ivExperimentOverflowIcon.setVisibility(View.GONE);

        setOnClickListener(null);
        setOnImpressionListener(null);

    }

    /**
     * Makes the chosen layout's thumbnail visible and loads the photo into it with Glide. The
     * image is center-cropped and passed through RoundedCornersTransformation, with the rounded
     * no-photo drawable as the placeholder.
     */
    private void loadThumbnail(Photo photo, boolean experimentMode) {
        ImageView thumbnailView = experimentMode
                ? ivExperimentVenueThumbnail
                : ivNormalVenueThumbnail;
        thumbnailView.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(photo)
                .placeholder(com.ixtaren.common.R.drawable.venue_nophoto_bg_rounded)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(context, 4.0F))
                .into(thumbnailView);
    }

    /**
     * Fills the experiment-only rows: category, price, distance with location line, save button
     * and overflow icon. Each text row becomes visible only when it has content, because
     * resetViews has already hidden it.
     */
    private void bindExperimentVenue(Venue venue) {

        Venue.Location location = venue.getLocation();

        Category category = venue.getPrimaryCategory();
        if (category != null && category.getShortName() != null) {
            tvExperimentVenueCategory.setText(category.getShortName());
            tvExperimentVenueCategory.setVisibility(View.VISIBLE);
        }

        Venue.Price price = venue.getPrice();
        if (price != null) {
            AddressFormatter.bindPrice(venue, tvExperimentVenuePrice, context);
            tvExperimentVenuePrice.setVisibility(View.VISIBLE);
            // A tier above 1 gets a content description that includes the tier number. A tier of 1
            // or lower gets the free description instead. Example: tier 3 formats the tier string
            // with 3, while tier 1 uses the free string.
            if (price.getTier() > 1) {
                String priceContentDescription = context.getString(
                        R.string.venue_details_venue_price_contentdescription, price.getTier());
                tvExperimentVenuePrice.setContentDescription(priceContentDescription);
            } else {
                String priceContentDescription = context.getString(
                        R.string.venue_details_venue_price_contentdescription_free);
                tvExperimentVenuePrice.setContentDescription(priceContentDescription);
            }
        }

        // Joins the distance and the context line with two spaces, but only when both are present.
        // Example: "1.2 km" and "Downtown" give "1.2 km  Downtown"; with only the line, the result
        // is "Downtown". An empty result leaves the row hidden.
        StringBuilder sb = new StringBuilder();
        String distance = com.ixtaren.common.util.DistanceFormatter.formatDistance(venue, context);
        if (!TextUtils.isEmpty(distance)) {
            sb.append(distance);
        }
        String fuzzyLocation = location == null ? null : location.getContextLine();
        if (!TextUtils.isEmpty(fuzzyLocation)) {
            boolean first = sb.length() == 0;
            sb.append(first ? "" : "  ");
            sb.append(fuzzyLocation);
        }

        String distancePlusFuzzyLocation = sb.toString();
        if (!TextUtils.isEmpty(distancePlusFuzzyLocation)) {
            tvExperimentVenueLocation.setText(distancePlusFuzzyLocation);
            tvExperimentVenueLocation.setVisibility(View.VISIBLE);
        }

        // FoursquareBaseDialogs.isSaved decides both the button's selected state and which label
        // string it shows.
        boolean selected = FoursquareBaseDialogs.isSaved(venue);
        int saveText = selected ? R.string.venue_snippet_uisaved_text
                : R.string.venue_snippet_save_text;

        tvExperimentSaveButton.setSelected(selected);
        tvExperimentSaveButton.setVisibility(View.VISIBLE);
        tvExperimentSaveButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.white_flag_selector,
                0, 0, 0);
        tvExperimentSaveButton.setText(saveText);
        // The lambda captures this venue. onSaveClicked passes it along with the current item
        // field.
        tvExperimentSaveButton.setOnClickListener(view -> onSaveClicked(venue, view));

        ivExperimentOverflowIcon.setVisibility(VISIBLE);
    }

    void onSaveClicked(Venue venue, View v) {
        listener.onPromotedPlaceSaveClicked(item, venue);
    }

    /**
     * Shows the shared venue section, then the name, the rating and the rows for the current mode.
     * A null venue leaves the whole section hidden.
     */
    private void bindVenue(Venue venue, boolean experimentMode) {
        if (venue == null) {
            return;
        }
        vVenueInfo.setVisibility(View.VISIBLE);

        TextView tvVenueName = experimentMode ? tvExperimentVenueName : tvPromotedPlaceVenueName;

        // The color is reset on every bind because a closed venue changes it, and a reused view
        // would otherwise keep the closed color.
        tvVenueName.setTextColor(getResources().getColor(R.color.dark_gray));
        String name = venue.getName();
        if (!TextUtils.isEmpty(name)) {
            tvVenueName.setText(name);

            // For a closed venue, the name switches to the status color and gets a space plus the
            // permanently-closed label appended. That label carries the highlight typeface and its
            // own color across its full length. setText runs first, so append extends this bind's
            // name rather than an older one.
            if (venue.isClosed()) {
                tvVenueName.setTextColor(getResources().getColor(R.color.venue_status_text));
                String permanentlyClosed = context.getString(com.ixtaren.common.R.string.permanently_closed);
                SpannableString spannableString = new SpannableString(permanentlyClosed);
                spannableString.setSpan(new CustomTypefaceSpan("",
                        FontManager.getInstance().getHighlightTypeface()), 0, permanentlyClosed.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int color = getResources().getColor(R.color.venue_status_highlight_text);
                spannableString
                        .setSpan(new ForegroundColorSpan(color), 0, permanentlyClosed.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvVenueName.append(" ");
                tvVenueName.append(spannableString);
            }
            tvVenueName.setVisibility(View.VISIBLE);
        }

        // The rating badge appears only for a positive rating; a rating of 0 leaves it hidden.
        if (venue.getRating() > 0.0f) {
            AddressFormatter.bindRating(context, venue, ivVenueRating, 1.0f);
            ivVenueRating.setVisibility(View.VISIBLE);
        }

        if (experimentMode) {
            bindExperimentVenue(venue);
        } else {
            // Normal mode shows a single combined category-and-location line from
            // AddressFormatter, which stays hidden when the line is empty.
            String name1 = AddressFormatter.formatCategoryAndLocation(context, venue);
            if (!TextUtils.isEmpty(name1)) {
                tvVenueCategoryLocation.setText(name1);
                tvVenueCategoryLocation.setVisibility(View.VISIBLE);
            }
            ivOverflow.setVisibility(VISIBLE);
        }

    }

    /**
     * Shows the tip view for the chosen mode and fills it with the first justification's text. An
     * empty justification list passes null text to TextSpanUtils.buildSpannedText, and the view
     * stays visible.
     */
    private void bindTipText(TopPickItem item, boolean experimentMode) {
        if (item == null) {
            return;
        }

        StyledTextViewWithSpans tvTipText = experimentMode ? tvExperimentTipText
                : this.tvTipText;
        tvTipText.setVisibility(View.VISIBLE);

        ArrayList<VenueJustification> justifications = item.getJustifications();
        // The item must return a non-null list, since size() is called on it directly.
        VenueJustification justification = justifications.size() > 0 ? justifications.get(0) : null;
        String justificationText = justification == null ? null : justification.getText();
        // Long justifications are cut to 80 characters plus a suffix
        boolean tooLong = !TextUtils.isEmpty(justificationText) && justificationText.length() > 80;
        // Example: a 100-character text keeps characters 0 to 79 and gets the emphasis string
        // appended. A text of exactly 80 characters is left unchanged.
        if (tooLong) {
            String readMore = context.getString(R.string.venue_list_item_justification_emphasis);
            justificationText = justificationText.substring(0, 80) + readMore;
        }
        tvTipText.setText(TextSpanUtils.buildSpannedText(context, null, justificationText, null));
    }

}
