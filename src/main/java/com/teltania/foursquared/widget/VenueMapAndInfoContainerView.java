/*
 * Shows a venue header: category icon, a non-clickable map near the venue, name, address, joined
 * category names, a status line that mixes price and hours, and a row of provider icons. bindVenue
 * fills the views bound in the constructor and builds a newline-separated content description,
 * with help from appendCategories and appendAttributesAndHours. The map camera is moved later,
 * when getMapAsync delivers the map, using the laid-out positions of the container and the
 * category icon. Provider icons are cleared before they are added, so bindVenue can be called
 * again.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Hours;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.ServiceProvider;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueAttribute;
import com.ixtaren.lib.types.VenueAttributeSection;
import com.ixtaren.core.Logger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.VenueProviders;
import com.teltania.foursquared.util.VenueViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VenueMapAndInfoContainerView extends FrameLayout {

    private static final String TAG = VenueMapAndInfoContainerView.class.getSimpleName();


    //region Listeners
    public interface DetailsClickListener {
        /**
         * Fired when the map area is tapped; bindVenue also accepts null, and taps are then
         * ignored.
         */
        void onDetailsClicked();
    }
    //endregion

    @BindView(R.id.ivCategory) ImageView ivCategory;
    @BindView(R.id.mvVenue) MapView mvVenue;
    @BindView(R.id.flMap) FrameLayout flMap;
    /**
     * Its width is the reference that moveCameraToVenue uses to line the venue up with the
     * category icon.
     */
    @BindView(R.id.rlMapContainer) RelativeLayout rlMapContainer;
    @BindView(R.id.tvVenueName) TextView tvVenueName;
    @BindView(R.id.tvCanonicalName) TextView tvCanonicalName;
    @BindView(R.id.tvCategoryName) TextView tvCategoryName;
    @BindView(R.id.tvOpenStatus) TextView tvOpenStatus;
    @BindView(R.id.venueDetailIconContainer) ViewGroup venueDetailIconContainer;

    public VenueMapAndInfoContainerView(Context context) {
        this(context, null);
    }

    public VenueMapAndInfoContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueMapAndInfoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_venue_map_and_info_container, this);
        ButterKnife.bind(this);
    }


    //region Renderers
    public void bindVenue(Venue venue,
                          final DetailsClickListener detailsClickListener) {

        // Category icon
        final Category primaryCategory = venue.getPrimaryCategory();
        // categoryIcon is null when there is no primary category; the Glide request still runs,
        // with place_24x24 as placeholder and no animation.
        final Photo categoryIcon = primaryCategory != null ? primaryCategory.getImage() : null;
        Glide.with(getContext())
                .load(categoryIcon)
                .placeholder(R.drawable.place_24x24)
                .dontAnimate()
                .into(ivCategory);

        // Map
        mvVenue.onCreate(null);
        // The map view itself is set non-clickable; flMap's listener below forwards taps to
        // detailsClickListener when one was given.
        mvVenue.setClickable(false);
        // The callback runs once the map is ready, so moveCameraToVenue reads view widths at that
        // moment, not during bindVenue.
        mvVenue.getMapAsync(googleMap -> moveCameraToVenue(venue, googleMap));
        flMap.setOnClickListener(view -> {
            if (detailsClickListener != null) {
                detailsClickListener.onDetailsClicked();
            }
        });

        // Venue name & address
        tvVenueName.setText(venue.getName());
        AddressFormatter.bindAddress(tvCanonicalName, venue);

        // Content description
        StringBuilder contentDescriptionBuilder = new StringBuilder();
        // The name comes first; the helpers below append their parts after it, each ending in a
        // newline.
        contentDescriptionBuilder.append(venue.getName()).append('\n');

        // Category name
        appendCategories(venue, contentDescriptionBuilder);
        
        // Attributes and hours
        appendAttributesAndHours(venue, contentDescriptionBuilder);
        setContentDescription(contentDescriptionBuilder.toString());

        final int sourceColor =
                getResources().getColor(R.color.light);
        VenueViewUtils.styleVenueViews(venue, this,
                sourceColor, null);
        VenueViewUtils.bindVenueViews(venue, this, null);

        // Cleared first so that a second bindVenue call does not stack icons from an earlier
        // venue.
        venueDetailIconContainer.removeAllViews();
        // Lists are merged in the order reservation, delivery, special, ticket, which becomes the
        // icon order; null lists are skipped.
        List<ServiceProvider> serviceProviders = new ArrayList<>();
        List<ServiceProvider> providersList;
        providersList = venue.getReservationProviders();
        if (providersList != null) {
            serviceProviders.addAll(providersList);
        }
        providersList = venue.getDeliveryProviders();
        if (providersList != null) {
            serviceProviders.addAll(providersList);
        }
        providersList = venue.getSpecialProviders();
        if (providersList != null) {
            serviceProviders.addAll(providersList);
        }
        providersList = venue.getTicketProviders();
        if (providersList != null) {
            serviceProviders.addAll(providersList);
        }
        for (ServiceProvider sp : serviceProviders) {
            String providerName = sp.getName();
            // Providers with a null or empty name get no icon.
            if (TextUtils.isEmpty(providerName) == false) {
                // Inside this switch, continue skips to the next provider with no icon, while
                // break only leaves the switch so the icon is added. Names not listed go straight
                // to the icon lookup.
                switch (providerName) {
                    case "opentable": {
                        // OpenTable is left out only when it is available and the
                        // openTableOnMainVenueDetail flag is on.
                        boolean shouldHide = VenueProviders.isOpenTableAvailable()
                                && FeatureFlags.isEnabled("openTableOnMainVenueDetail");
                        if (shouldHide) {
                            continue;
                        }
                        break;
                    }
                    case "tm": {
                        boolean shouldHide = VenueProviders.shouldHideTicketProvider();
                        if (shouldHide) {
                            continue;
                        }
                        break;
                    }
                }
                Drawable drawable = VenueProviders.getProviderIcon(getContext(), sp);
                if (drawable != null) {
                    addProviderIcon(drawable);
                }
            }
        }

        // Added after all provider icons, so the offer badge is last in the row.
        if (VenueProviders.getOffer(venue) != null) {
            addProviderIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_offer_badge));
        }
    }

    /**
     * Shifts the venue location by the category icon's horizontal distance from the container's
     * middle, converted to dp, before centering the camera. E.g. icon center at screen x 100 px,
     * container width 1080 px, density 3: (100 - 540) / 3 is -146.67, which is cast to -146.
     */
    void moveCameraToVenue(Venue venue, GoogleMap googleMap) {
        // Shift the map center horizontally so the venue lines up with the category icon
        final Resources res = getContext().getResources();
        final float density = res.getDisplayMetrics().density;
        final int width = rlMapContainer.getWidth();
        int[] location = new int[2];
        ivCategory.getLocationOnScreen(location);
        int x = location[0] + ivCategory.getWidth() / 2;
        int offsetX = (int) ((x - width/2) / density);
        Venue.Location newVenueLocation = LatLngConverter.offsetLocation(venue.getLocation(), 0, offsetX, 15);

        // Any exception is logged by message and swallowed; the map toolbar is then left as it
        // was, because disabling it comes after the move.
        try {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(
                    LatLngConverter.toLatLng(
                            newVenueLocation)));
            // turn off toolbar
            googleMap.getUiSettings().setMapToolbarEnabled(false);

        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }
    }

    /**
     * Inflating against the container with attachToRoot false gives the icon the container's
     * layout params; addView then appends it, so icons appear in call order.
     */
    private void addProviderIcon(Drawable drawable) {
        ImageView iv = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_venue_provider_icon, venueDetailIconContainer, false);
        iv.setImageDrawable(drawable);
        venueDetailIconContainer.addView(iv);
    }

    /**
     * Joins non-null category names with a comma and space, e.g. Cafe and Bakery give Cafe,
     * Bakery. A null or empty list leaves tvCategoryName unchanged and adds nothing; a list of
     * only null entries sets empty text and appends a bare newline.
     */
    private void appendCategories(Venue venue, StringBuilder contentDescriptionBuilder) {
        if (venue.getCategories() != null && venue.getCategories().size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Category category : venue.getCategories()) {
                if (category != null) {
                    if (TextUtils.isEmpty(builder)) {
                        builder.append(category.getName());
                    } else {
                        builder.append(", ").append(category.getName());
                    }
                }
            }
            tvCategoryName.setText(builder);
            contentDescriptionBuilder.append(builder).append('\n');
        }
    }

    private void appendAttributesAndHours(Venue venue, StringBuilder contentDescriptionBuilder) {
        // Without attribute sections the status line is hidden and hours are never checked, even
        // if the venue has them.
        if (venue.getAttributeSections() == null || venue.getAttributeSections().size() <= 0) {
            tvOpenStatus.setVisibility(View.GONE);
            return;
        }

        SpannableStringBuilder attributesBuilder = new SpannableStringBuilder();
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        // True once attributesBuilder holds a summary, so the separator goes only between
        // summaries.
        boolean hasMoreThanPrice = false;
        for (int i = 0; i < venue.getAttributeSections().size(); i++) {
            VenueAttributeSection section = venue.getAttributeSections().get(i);
            // Null sections are skipped, but each remaining section's attribute list is iterated
            // without a null check.
            if (section == null) {
                continue;
            }

            for (VenueAttribute attr : section.getAttributes()) {
                // A price attribute, matched in any letter case, goes to priceBuilder; every other
                // attribute goes to attributesBuilder.
                if ("price".equalsIgnoreCase(attr.getDisplayName())) {
                    if (venue.getPrice() != null) {
                        String val1 = venue.getMaxPriceForCurrency();
                        int val2 = venue.getPrice().getTier();

                        // No currency string, or a tier of 0 or less, skips this attribute
                        // entirely, adding nothing to the price line or the description.
                        if (TextUtils.isEmpty(val1) || val2 <= 0) {
                            continue;
                        }

                        // The first tier characters get the filled style and the rest, up to four,
                        // the empty style: with val1 $$$$, tier 2 and start 0, characters 0 and 1
                        // are filled and 2 and 3 are empty. setSpan throws unless val1 reaches
                        // start + 4.
                        int start = priceBuilder.length();
                        int end = start + val2;
                        priceBuilder.append(val1);
                        Object span1 = new TextAppearanceSpan(getContext(),
                                R.style.TextAppearance_VenueScreen_PriceFilled);
                        Object span2 = new TextAppearanceSpan(getContext(),
                                R.style.TextAppearance_VenueScreen_PriceEmpty);
                        priceBuilder.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceBuilder.setSpan(span2, end, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (val2 > 1) {
                            contentDescriptionBuilder
                                    .append(getResources().getString(R.string.of_four_dollar_signs, val2)).append('\n');
                        } else {
                            contentDescriptionBuilder.append(getResources().getString(R.string.of_one_dollar_sign)).append('\n');
                        }
                    }

                    else {
                        // With no venue price, the attribute's own summary is used as unstyled
                        // price text.
                        String val = attr.getSummary();
                        if (!TextUtils.isEmpty(val)) {
                            priceBuilder.append(val);
                        }
                    }
                } else {
                    String summary = attr.getSummary();
                    if (!TextUtils.isEmpty(summary)) {
                        if (hasMoreThanPrice) {
                            // A middle dot separates summaries, and each summary also gets its own
                            // description line.
                            attributesBuilder.append(" \u00B7 ");
                        }
                        attributesBuilder.append(summary);
                        hasMoreThanPrice = true;
                        contentDescriptionBuilder.append(summary).append('\n');
                    }
                }
            }
        }

        Hours hours = venue.getHours();
        Hours popularHours = venue.getPopularHours();
        String openNow = hours == null ? null : hours.getStatus();
        String popularHoursNow = popularHours == null ? null : popularHours.getStatus();

        // Priority is the hours status, then the popular-hours status, each only for a venue that
        // is not closed and joined to any price text with a middle dot; otherwise price alone,
        // otherwise hidden. E.g. price $$ with status Open now gives $$ · Open now.
        if (openNow != null && !venue.isClosed()) {
            contentDescriptionBuilder.append(openNow).append('\n');
            if (!TextUtils.isEmpty(priceBuilder)) {
                priceBuilder.append(" \u00B7 ");
            }
            priceBuilder.append(openNow);
            tvOpenStatus.setText(priceBuilder);
            tvOpenStatus.setVisibility(View.VISIBLE);
        } else if (popularHoursNow != null && !venue.isClosed()) {
            contentDescriptionBuilder.append(popularHoursNow).append('\n');
            if (!TextUtils.isEmpty(priceBuilder)) {
                priceBuilder.append(" \u00B7 ");
            }
            priceBuilder.append(popularHoursNow);
            tvOpenStatus.setText(priceBuilder);
            tvOpenStatus.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(priceBuilder)) {
            tvOpenStatus.setText(priceBuilder);
            tvOpenStatus.setVisibility(View.VISIBLE);
        } else {
            tvOpenStatus.setVisibility(View.GONE);
        }
    }
    //endregion
}
