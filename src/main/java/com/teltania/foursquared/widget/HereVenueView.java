/*
 * Shows one venue as a card with a rounded-corner photo, the venue name and its primary category,
 * and reports taps on the card or on its dismiss control to a Callbacks listener. The constructor
 * inflates the layout, binds the views and sets the foreground and a white background once.
 * bindVenue must then run to fill the views and store the venue and listener that both click
 * handlers read. Below Lollipop the top divider is shown and the bottom divider is hidden.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * A venue view for the here layout
 * 
 */
public final class HereVenueView extends FrameLayout {

    @BindView(R.id.vDividerTop) View vDividerTop;
    @BindView(R.id.vDividerBottom) View vDividerBottom;
    @BindView(R.id.ivVenue) ImageView ivVenue;
    @BindView(R.id.tvVenueName) TextView tvVenueName;
    @BindView(R.id.tvVenueCategory) TextView tvVenueCategory;
    /**
     * Built once per view and reused for every photo load in bindVenue, with a corner radius of
     * 8.0F.
     */
    private final RoundedCornersTransformation roundedCornerTransform;

    /**
     * Both fields stay null until bindVenue runs. Until then onDismissClick does nothing, and the
     * card click listener is not attached.
     */
    private Venue venue;
    private Callbacks callbacks;

    public HereVenueView(Context ctx)  {
      this(ctx, null);
    }

    public HereVenueView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public HereVenueView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        inflate(ctx, 2130903480, this);
        ButterKnife.bind(this);

        roundedCornerTransform = new RoundedCornersTransformation(ctx, 8.0F);

        setForeground(ContextCompat.getDrawable(ctx, 2130837949));
        setBackgroundResource(android.R.color.white);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            vDividerTop.setVisibility(VISIBLE);
            vDividerBottom.setVisibility(GONE);
        }

    }


    public void bindVenue(Venue venue, Callbacks callbacks) {

        this.venue = venue;
        this.callbacks = callbacks;

        // When there is no best photo, ivVenue is left untouched and keeps whatever image it
        // showed before.
        Photo photo = venue.getBestPhoto();
        if (photo != null){
            Glide.with(getContext())
                    .load(photo)
                    .bitmapTransform(roundedCornerTransform)
                    .into(ivVenue);
        }

        tvVenueName.setText(venue.getName());

        Category category = venue.getPrimaryCategory();
        // With no primary category the category text is not reset, so earlier text stays.
        if (category != null) {
            String name = category.getName();
            tvVenueCategory.setText(name);
        }

        // The listener is attached only here, so the card does not respond to clicks before a
        // venue is bound.
        setOnClickListener(clickListener);
    }


    @OnClick(R.id.vDismiss)
    public void onDismissClick() {
        if (callbacks != null) {
            callbacks.onVenueDismiss(venue);
        }
    }

    /**
     * The field is initialized before the constructor body runs, so it is ready by the time
     * bindVenue attaches it.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callbacks != null) {
                callbacks.onVenueClick(venue);
            }
        }
    };

    /**
     * Both methods receive the venue stored by the last bindVenue call.
     */
    public interface Callbacks {
        void onVenueClick(Venue venue);
        void onVenueDismiss(Venue venue);
    }
}
