/*
 * Holds a venue's map view and header details (category icon, name, category, open status and
 * canonical name), inflated from one layout into a FrameLayout. The constructor only inflates and
 * binds. The class sets no content itself, and the bound fields have package access.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.teltania.foursquared.R;

public class SimplifiedVenueMapAndInfoContainerView extends FrameLayout {

    @BindView(R.id.rlMapContainer) RelativeLayout rlMapContainer;
    @BindView(R.id.flMap) FrameLayout flMap;
    @BindView(R.id.mvVenue) MapView mvVenue;
    @BindView(R.id.venueDetailIconContainer) ViewGroup venueDetailIconContainer;
    @BindView(R.id.ivCategory) ImageView ivCategory;
    @BindView(R.id.tvVenueName) TextView tvVenueName;
    @BindView(R.id.tvCategoryName) TextView tvCategoryName;
    @BindView(R.id.tvOpenStatus) TextView tvOpenStatus;
    @BindView(R.id.tvCanonicalName) TextView tvCanonicalName;

    public SimplifiedVenueMapAndInfoContainerView(Context context) {
        this(context, null);
    }

    public SimplifiedVenueMapAndInfoContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here with null attrs and style 0. Binding follows inflation so
     * that every bound id resolves in the inflated layout.
     */
    public SimplifiedVenueMapAndInfoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.simplified_view_map_and_info_container, this);
        ButterKnife.bind(this);
    }
}
