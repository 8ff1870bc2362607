/*
 * A LinearLayout that shows a venue's rating block: a round rating badge, a header, three
 * percentage bars for likes, okays and dislikes, and a RecyclerView of justifications. Assigning
 * ratingData goes through an observable delegate that calls bindRatingData. That method reads the
 * rating, the detail and the justification list, then either fills and animates the bars in a
 * color derived from the rating or shows grey "not available" placeholders. Both listener fields
 * must be set before non-null rating data is assigned, because each bind builds a new adapter from
 * their getters, which throw when a listener is null.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;

import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.extension.DrawableExtensionsKt;
import com.ixtaren.common.util.extension.ContextExtensions;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.common.util.extension.ViewUtilsKt;
import com.ixtaren.common.widget.DividerItemDecoration;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.venue.VenueJustificationsAdapter;
import com.teltania.foursquared.fragments.venue.VenueJustificationsAdapter.Item;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class VenueRatingBlockView extends LinearLayout {

    /**
     * Kotlin property metadata for ratingData; element 0 is handed to the delegate on every get
     * and set.
     */
    static final KProperty<?>[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(VenueRatingBlockView.class), "ratingData", "getRatingData()Lcom/teltania/foursquared/widget/VenueRatingBlockData;"))};
    /**
     * Observable delegate holding the current VenueRatingBlockData; it starts as null, and every
     * write runs the change callback.
     */
    private final ReadWriteProperty ratingDataDelegate;
    /**
     * Read through its getter during each bind and passed to the adapter, which calls it with an
     * Integer and the clicked justification.
     */
    public Function2<? super Integer, ? super VenueJustification, Unit> justificationClickedListener;
    /**
     * Read through its getter during each bind and passed to the adapter together with the upsell
     * item used when there is no rating.
     */
    public Function0<Unit> rateUpsellClickedListener;

    // Default-argument constructor: bit 2 of the mask defaults the attributes, bit 4 the style attribute.
    public VenueRatingBlockView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public VenueRatingBlockView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets bit 4 only, so the style attribute becomes 0 while the attribute set is
        // kept.
        this(context, attributeSet, 0, 4, null);
    }

    public VenueRatingBlockView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Rebinds the views whenever new rating data is set.
        this.ratingDataDelegate = Delegates.INSTANCE.observable(null, (property, oldRatingData, newRatingData) -> {
            onRatingDataChanged(this);
            return Unit.INSTANCE;
        });
        // Every findViewById call in this class looks up ids from this inflated layout, so
        // inflation must precede them.
        ViewExtensions.inflateLayout(this, R.layout.venue_rating_block_view);
        setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvJustifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, com.ixtaren.common.R.drawable.divider));
        // With nested scrolling off, the list does not pass nested scroll events to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }

    /**
     * Ignores the old and new values and rebinds from whatever getRatingData returns now.
     */
    public static final void onRatingDataChanged(VenueRatingBlockView venueRatingBlockView) {
        venueRatingBlockView.bindRatingData();
    }

    private final void bindRatingData() {
        List<Item> list;
        VenueRatingBlockData ratingData = getRatingData();
        // Null data returns without touching any view, so the previous content stays on screen.
        if (ratingData != null) {
            float rating = ratingData.component1();
            Venue.RatingDetail ratingDetail = ratingData.component2();
            List<VenueJustification> justifications = ratingData.component3();
            // Picks the branch below. For example, 0.0 gives the placeholders and the upsell item,
            // while 7.5 gives animated bars and the justification list.
            boolean hasRating = rating > 0.0f;
            // Used as the fill color of all three bars in both branches, and as the icon tint when
            // there is a rating.
            int ratingColor = AddressFormatter.ratingColor(getContext(), rating);
            int likePercent = ratingDetail.getLikePercent();
            int mehPercent = ratingDetail.getMehPercent();
            int dislikePercent = ratingDetail.getDislikePercent();
            int ratingViewId = R.id.rrtvRating;
            RoundRatingTextView roundRatingTextView = (RoundRatingTextView) findViewById(ratingViewId);
            roundRatingTextView.setRating(rating);
            // Uses the same 300 ms duration as the bar animations below.
            roundRatingTextView.animateRating(300L);
            int headerId = R.id.tvRatingHeader;
            TextView tvRatingHeader = (TextView) findViewById(headerId);
            tvRatingHeader.setText(ratingDetail.getHeader());
            TextView tvRatingHeader2 = (TextView) findViewById(headerId);
            Context context = getContext();
            // Resets the header to dark grey on every bind, so a grey header from an earlier
            // unrated bind does not persist; the unrated branch overrides it again.
            tvRatingHeader2.setTextColor(ContextCompat.getColor(context, R.color.gray_33));
            // A maximum of 100 lets the percentages be used as progress directly, so likePercent
            // 62 fills 62% of the bar. SRC_IN recolors the progress drawable while keeping its
            // shape.
            int likesBarId = R.id.pbLikesBar;
            ((ProgressBar) findViewById(likesBarId)).setMax(100);
            ((ProgressBar) findViewById(likesBarId)).getProgressDrawable().setColorFilter(ratingColor, PorterDuff.Mode.SRC_IN);
            int oksBarId = R.id.pbOksBar;
            ((ProgressBar) findViewById(oksBarId)).setMax(100);
            ((ProgressBar) findViewById(oksBarId)).getProgressDrawable().setColorFilter(ratingColor, PorterDuff.Mode.SRC_IN);
            int dislikesBarId = R.id.pbDislikesBar;
            ((ProgressBar) findViewById(dislikesBarId)).setMax(100);
            ((ProgressBar) findViewById(dislikesBarId)).getProgressDrawable().setColorFilter(ratingColor, PorterDuff.Mode.SRC_IN);
            // Each row gets the same three steps: the percent formatted into its string, the icon
            // tinted with ratingColor, and the bar animated to the percent.
            if (hasRating) {
                TextView tvLikes = (TextView) findViewById(R.id.tvLikes);
                tvLikes.setText(getContext().getString(R.string.venue_rating_likes, Integer.valueOf(likePercent)));
                ImageView ivLikes = (ImageView) findViewById(R.id.ivLikes);
                DrawableExtensionsKt.setTintColor(ivLikes.getDrawable(), ratingColor);
                ProgressBar pbLikesBar = (ProgressBar) findViewById(likesBarId);
                ViewUtilsKt.setProgressAnimated(pbLikesBar, likePercent, 300L);
                TextView tvOkays = (TextView) findViewById(R.id.tvOkays);
                tvOkays.setText(getContext().getString(R.string.venue_rating_okays, Integer.valueOf(mehPercent)));
                ImageView ivOkays = (ImageView) findViewById(R.id.ivOkays);
                DrawableExtensionsKt.setTintColor(ivOkays.getDrawable(), ratingColor);
                ProgressBar pbOksBar = (ProgressBar) findViewById(oksBarId);
                ViewUtilsKt.setProgressAnimated(pbOksBar, mehPercent, 300L);
                TextView tvDislikes = (TextView) findViewById(R.id.tvDislikes);
                tvDislikes.setText(getContext().getString(R.string.venue_rating_dislikes, Integer.valueOf(dislikePercent)));
                ImageView ivDislikes = (ImageView) findViewById(R.id.ivDislikes);
                DrawableExtensionsKt.setTintColor(ivDislikes.getDrawable(), ratingColor);
                ProgressBar pbDislikesBar = (ProgressBar) findViewById(dislikesBarId);
                ViewUtilsKt.setProgressAnimated(pbDislikesBar, dislikePercent, 300L);
            } else {
                // Unrated case: the header and all three labels use the light grey color, and the
                // bars' progress is not changed here.
                int color = ContextCompat.getColor(getContext(), R.color.gray_ba);
                ((TextView) findViewById(headerId)).setTextColor(color);
                Drawable drawableCompat = ContextExtensions.getDrawableCompat(getContext(), R.drawable.ic_thumb_up);
                // All three icons share this one tinted thumb-up drawable; if the resource cannot
                // be loaded, tint is null and each icon is cleared.
                Drawable tint = drawableCompat != null ? DrawableExtensionsKt.tint(drawableCompat, ContextCompat.getColor(getContext(), com.ixtaren.common.R.color.batman_light_grey), PorterDuff.Mode.SRC_ATOP) : null;
                ((TextView) findViewById(R.id.tvLikes)).setText(getContext().getString(R.string.venue_rating_likes_na));
                ((TextView) findViewById(R.id.tvLikes)).setTextColor(color);
                ((ImageView) findViewById(R.id.ivLikes)).setImageDrawable(tint);
                ((TextView) findViewById(R.id.tvOkays)).setText(getContext().getString(R.string.venue_rating_okays_na));
                ((TextView) findViewById(R.id.tvOkays)).setTextColor(color);
                ((ImageView) findViewById(R.id.ivOkays)).setImageDrawable(tint);
                ((TextView) findViewById(R.id.tvDislikes)).setText(getContext().getString(R.string.venue_rating_dislikes_na));
                ((TextView) findViewById(R.id.tvDislikes)).setTextColor(color);
                ((ImageView) findViewById(R.id.ivDislikes)).setImageDrawable(tint);
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvJustifications);
            // A rated venue lists one JustificationItem per justification, in order, or nothing
            // when justifications is null. An unrated venue always lists a single RateUpsellItem,
            // whatever the justifications are.
            if (hasRating) {
                if (justifications != null) {
                    // The initial capacity is the list's size; the default of 10 applies only to
                    // iterables that are not Collections.
                    List<Item> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(justifications, 10));
                    for (VenueJustification item : justifications) {
                        arrayList.add(new Item.JustificationItem(item));
                    }
                    list = arrayList;
                } else {
                    list = null;
                }
                list = list != null ? list : CollectionsKt.emptyList();
            } else {
                list = CollectionsKt.listOf(Item.RateUpsellItem.INSTANCE);
            }
            // A fresh adapter is built on every bind with the listeners current at that moment;
            // either getter throws if its listener was never set.
            VenueJustificationsAdapter venueJustificationsAdapter = new VenueJustificationsAdapter(getJustificationClickedListener(), getRateUpsellClickedListener());
            venueJustificationsAdapter.submitList(list);
            Unit unit = Unit.INSTANCE;
            // The list is submitted before the adapter is attached, so the new adapter replaces
            // any previous one with its items already in place.
            recyclerView.setAdapter(venueJustificationsAdapter);
        }
    }

    /**
     * Narrows the wildcard-typed field to the exact Function2 type through an unchecked cast.
     */
    public final Function2<Integer, VenueJustification, Unit> getJustificationClickedListener() {
        Function2<? super Integer, ? super VenueJustification, Unit> listener = this.justificationClickedListener;
        if (listener != null) {
            return (Function2<Integer, VenueJustification, Unit>) listener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("justificationClickedListener");
        throw null;
    }

    public final Function0<Unit> getRateUpsellClickedListener() {
        Function0<Unit> listener = this.rateUpsellClickedListener;
        if (listener != null) {
            return listener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rateUpsellClickedListener");
        throw null;
    }

    /**
     * Returns null until setRatingData is first called.
     */
    public final VenueRatingBlockData getRatingData() {
        return (VenueRatingBlockData) this.ratingDataDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void setJustificationClickedListener(Function2<? super Integer, ? super VenueJustification, Unit> listener) {
        this.justificationClickedListener = listener;
    }

    public final void setRateUpsellClickedListener(Function0<Unit> listener) {
        this.rateUpsellClickedListener = listener;
    }

    /**
     * Every call triggers a full rebind through the observable delegate, even when the same object
     * is set again.
     */
    public final void setRatingData(VenueRatingBlockData venueRatingBlockData) {
        this.ratingDataDelegate.setValue(this, delegatedProperties[0], venueRatingBlockData);
    }
}
